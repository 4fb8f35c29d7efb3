/*
 * Walks the assets page in CommonFragmentActivity from logged out to signed in. The empty view's
 * button opens sign-in. After records are seeded on the local test server, a login event loads the
 * totals, a description and three child pages. A later account-changed event reloads them after
 * one more record.
 */
package com.syvavex.app.assets;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.assets.fra.AssetsFragment;
import com.syvavex.app.main.act.CommonFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import java.util.List;

import stub.signin.SignInActivity;

import static com.syvavex.app.user.UserKit.*;
import static org.junit.Assert.*;

/** The assets page logged out, then its totals, description and three pages, and refresh on change. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void emptyViewThenTotalsPagesAndRefresh() throws Exception {
        TestServer.reset();
        // Page value "2" is expected to host an AssetsFragment, which start returns.
        AssetsFragment f = start(CommonFragmentActivity.class, new Intent().putExtra("common_page_value", "2"));
        View root = f.getView();
        until(() -> root.findViewById(R.id.btnNoAccountCheck) != null);
        click(root.findViewById(R.id.btnNoAccountCheck));
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());

        // signed in: the login event loads one preview into the totals and all three pages
        login("13800000018");
        invest("1", "1000", false);
        invest("2", "2000", true);
        EventBus.getDefault().post(true, "user_login_status_change_tag");
        // 1008.22 is 1000 plus 8.22 of income. The 2000 record, passed true, adds neither its
        // principal nor its 16.44 to the total.
        until(() -> "1008.22".equals(text(root, R.id.totalAssets)));
        assertEquals("金米伴你走过了1天，帮您赚了0.00元返利", text(root, R.id.assetsDesc));
        List<Fragment> pages = f.getChildFragmentManager().getFragments();
        assertEquals(3, pages.size());
        String income = texts(pages.get(0).getView()), assets = texts(pages.get(1).getView()), flow = texts(pages.get(2).getView());
        // The income shares are 8.22 / (8.22 + 16.44) = 33.33% and 16.44 / 24.66 = 66.67%. The
        // assets page lists only the first platform, at 100%.
        assertTrue(income, income.contains("青禾理财    8.22元    33.33%"));
        assertTrue(income.contains("云栈金融    16.44元    66.67%"));
        assertTrue(assets, assets.contains("青禾理财    1000.00元    100.00%"));
        assertFalse(assets.contains("云栈金融"));
        assertTrue(flow, flow.contains("30天内    1008.22元"));

        // another record, then the account-changed event refreshes
        invest("4", "500", false);
        EventBus.getDefault().post(1, "user_account_data_changeed_tag");
        // The total rises by 504.11, which is the new 500 plus 4.11, half the 8.22 earned on 1000.
        until(() -> "1512.33".equals(text(root, R.id.totalAssets)));
        assertTrue(texts(pages.get(1).getView()).contains("橙石财富"));
    }
}
