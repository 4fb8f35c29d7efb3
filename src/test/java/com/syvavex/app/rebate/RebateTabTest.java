/*
 * Hosts RebateFragment for a signed-in user, using the UserKit helpers to log in, host the
 * fragment, read its list and refresh layout, and poll. It checks the banner, a first page of four
 * platforms with no more data, and an empty page 2 that appends nothing. Tapping row 0 loads the
 * platform detail and its offers into an alert dialog, and its join button shows a toast and sets
 * the row's joined flag. A second tap gives a dialog with the join button gone. Posting login
 * status changes reloads the list with each user's joined state.
 */
package com.syvavex.app.rebate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.RebatePlatform;
import com.syvavex.app.rebate.fra.RebateFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import static com.syvavex.app.user.UserKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The REBATE tab's banner, platform pages, doing detail and join. */
@RunWith(RobolectricTestRunner.class)
public class RebateTabTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void bannerPagesDetailAndJoin() throws Exception {
        // Server data is reset before sign-in, so the joined state starts from the reset data.
        TestServer.reset();
        login("13800000022");
        RebateFragment f = host(new RebateFragment());
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<RebatePlatform, ?> rows = (BaseQuickAdapter<RebatePlatform, ?>) rows(f.getView());
        until(() -> rows.getData().size() == 4);
        assertEquals("参加返利活动，投资再得现金奖励", text(f.getView(), R.id.rebate_banner_title));
        assertEquals("累计返利0.00元", text(f.getView(), R.id.rebate_banner_fanli));
        SmartRefreshLayout refresh = refresh(f.getView());
        // The first page already marks no more data.
        assertTrue(refresh.isNoMoreData());
        // page 2 is empty and appends nothing
        f.onLoadMore(refresh);
        until(() -> !refresh.isLoading());
        assertEquals(4, rows.getData().size());

        // a tap loads the detail, then its offers, and offers to join
        f.onItemClick(null, null, 0);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("青禾理财", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        // The full message is passed as the failure text so that a mismatch shows what was
        // received.
        assertTrue(message, message.contains("3个月标: 投资10000元 3个月 返120.00元"));
        assertTrue(message.contains("6个月标"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "参加成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> rows.getItem(0).getIsAttend() == 1);

        // joined: the detail no longer offers to join
        ShadowAlertDialog.reset();
        f.onItemClick(null, null, 0);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        // signing out and in again reloads the list with each user's joined state
        UserManager.getInstance().clearAuth();
        // After auth is cleared, posting false under the login tag reloads the list, and row 0's
        // flag goes back to 0.
        EventBus.getDefault().post(false, "user_login_status_change_tag");
        until(() -> rows.getItem(0).getIsAttend() == 0);
        login("13800000022");
        EventBus.getDefault().post(true, "user_login_status_change_tag");
        until(() -> rows.getItem(0).getIsAttend() == 1);
    }
}
