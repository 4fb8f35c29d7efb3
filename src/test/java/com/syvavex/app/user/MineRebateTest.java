/*
 * Signs in, joins the activities of platforms 1 and 2, and invests 1000 on platform 1. It then
 * opens MineRebateActivity, whose two fragments are the red list and the doing list. The red list
 * shows the platform 1 rebate as withdrawable, and the doing list shows the other platform. A
 * withdraw click shows the confirm toast. After a refresh the withdrawable amount is 0.00, the
 * button is disabled and the row shows the withdrawing status. Last, a click on the doing tab
 * selects pager page 1 and moves the selected state between the tabs.
 */
package com.syvavex.app.user;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.api.RebateService;
import com.syvavex.app.user.act.MineRebateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.syvavex.app.user.UserKit.*;
import static org.junit.Assert.*;

/** Mine rebates, the red list with withdraw and the doing list, as two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MineRebateTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void redWithWithdrawAndDoingTabs() throws Exception {
        TestServer.reset();
        login("13800000020");
        // Joins two platforms so that each list gets exactly one row.
        api(RebateService.class).joinActivity("attend", "1").blockingFirst();
        api(RebateService.class).joinActivity("attend", "2").blockingFirst();
        // an investment on platform 1 earns its rebate (1.2%): it becomes withdrawable
        invest("1", "1000", false);
        MineRebateActivity a = Robolectric.buildActivity(MineRebateActivity.class).setup().get();
        // The fragments attach after setup, so the test polls until both are present.
        until(() -> a.getSupportFragmentManager().getFragments().size() == 2);
        View red = a.getSupportFragmentManager().getFragments().get(0).getView();
        View doing = a.getSupportFragmentManager().getFragments().get(1).getView();
        until(() -> rows(red).getData().size() == 1 && rows(doing).getData().size() == 1);
        // 1000 at 1.2% gives 12.00.
        assertEquals("12.00", text(red, R.id.canWithdrawMoney));
        View withdraw = red.findViewById(R.id.rebateStatus);
        assertTrue(withdraw.isEnabled());
        assertTrue(texts(red).contains("青禾理财\n12.00元\n"));
        assertTrue(texts(red).contains("可提现"));
        assertTrue(refresh(red).isNoMoreData());
        assertTrue(texts(doing).contains("云栈金融"));

        click(withdraw);
        until(() -> "申请成功，正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        // autoRefresh reloads the red list, so the amount and status reflect the withdraw request.
        refresh(red).autoRefresh();
        until(() -> "0.00".equals(text(red, R.id.canWithdrawMoney)));
        assertFalse(withdraw.isEnabled());
        until(() -> texts(red).contains("提现中"));

        // The tab click switches the pager at once and sets the selected state of the two tabs.
        click(a.findViewById(R.id.tab_doing));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(a.findViewById(R.id.tab_doing).isSelected());
        assertFalse(a.findViewById(R.id.tab_red).isSelected());
    }
}
