/*
 * Signs in, records 22 backed investments on platforms 1 to 4 and one that is not backed, then
 * opens BackedInvestFragment through CommonFragmentActivity with page value "1". Pull-ups load
 * pages of 10, 10 and 2 rows, after which no more data is set. The RecyclerView gets a size so
 * that row 0 has a view holder; clicking it starts PlatformDetailActivity with the id of the
 * newest investment, so the list shows the newest first.
 */
package com.syvavex.app.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.account.act.PlatformDetailActivity;
import com.syvavex.app.main.act.CommonFragmentActivity;
import com.syvavex.app.user.fra.BackedInvestFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syvavex.app.user.UserKit.*;
import static org.junit.Assert.*;

/** Backed investments page by page; a row opens the investment detail. */
@RunWith(RobolectricTestRunner.class)
public class BackedInvestTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void pagesAndRowOpensDetail() throws Exception {
        TestServer.reset();
        login("13800000021");
        String newest = null;
        for (int i = 0; i < 22; i++) {
            // i % 4 + 1 cycles the platforms 1 to 4 (i = 0 gives 1, i = 5 gives 2); newest keeps
            // the id from the last call.
            newest = invest(String.valueOf(i % 4 + 1), "1000", true);
        }
        // The investment that is not backed is left out, so the list total stays 22.
        invest("1", "500", false);
        BackedInvestFragment f = start(CommonFragmentActivity.class, new Intent().putExtra("common_page_value", "1"));
        View root = f.getView();
        until(() -> rows(root).getData().size() == 10);
        assertFalse(refresh(root).isNoMoreData());
        // a full page 2 must close the footer, or page 3 never loads
        pullUp(refresh(root));
        until(() -> rows(root).getData().size() == 20);
        // Waits for the page 2 load to end before the next pull-up.
        until(() -> !refresh(root).isLoading());
        pullUp(refresh(root));
        until(() -> rows(root).getData().size() == 22);
        assertTrue(refresh(root).isNoMoreData());

        RecyclerView list = root.findViewById(R.id.lib_recycler);
        // Measuring and laying out at 480 x 4000 makes the list create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(PlatformDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest, intent.getStringExtra("investid"));
    }
}
