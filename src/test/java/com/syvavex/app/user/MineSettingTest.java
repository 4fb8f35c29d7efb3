/*
 * Hosts the settings fragment in a bare FragmentActivity against the test server, then reads its
 * text views and the activity starts its rows queue. The logged-out case checks placeholder values
 * and that only goLogin routes anywhere. The logged-in case adds one repaid investment, then
 * checks the masked mobile, each row's route and extras, the password row switching route when
 * setPwd flips, the update dialog title, and that confirming safe exit clears the login and posts
 * one false on the login-status tag. The server starts once per class and is reset before each
 * test, and every test first stores the tab-visibility preference.
 */
package com.syvavex.app.user;

import android.os.Looper;
import android.content.Intent;
import android.view.View;

import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.main.act.CommonFragmentActivity;
import com.syvavex.app.main.act.JygjBrowserActivity;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.user.act.MineRebateActivity;
import com.syvavex.app.user.fra.MineSettingFragment;
import com.syvavex.app.util.UIUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.signin.SignInActivity;

import static org.robolectric.Shadows.shadowOf;
import static com.syvavex.app.user.UserKit.*;
import static org.junit.Assert.*;

/** The mine page logged out and logged in, each row's route, and safe exit. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingTest {
    /**
     * Filled by onLogin only while this object is registered on EventBus, which happens just
     * around the safe-exit step, so it holds that step's broadcasts alone.
     */
    private final List<Boolean> loginEvents = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.reset();
        // Stores tab flags "1", "2" and "4" as 1; UserRulesTest shows flag "1" at 0 hiding the
        // mineRebate row, so this keeps the rows these tests click visible.
        SPUtils.put(RuntimeEnvironment.getApplication(), "tab_visible_model_tag", "{\"1\":1,\"2\":1,\"4\":1}");
    }

    /**
     * The tag string must match the one the app posts the login state under, or no event arrives
     * here.
     */
    @Subscriber(tag = "user_login_status_change_tag")
    public void onLogin(boolean isLogin) {
        loginEvents.add(isLogin);
    }

    /**
     * Kept from the last route() call so a test can assert on that intent's extras after checking
     * its route.
     */
    private Intent intent;

    /** Clicks a row; returns the started activity and route path. */
    private String route(View root, int id) {
        // route needs the click to queue an activity with data: if nothing starts, or the intent
        // has no data, the next lines throw instead of returning.
        click(root.findViewById(id));
        intent = nextStarted();
        // For example the mineRebate row gives the MineRebateActivity class name, a space, and
        // "/login/minerebate".
        return intent.getComponent().getClassName() + " " + intent.getData().getPath();
    }

    @Test
    public void loggedOutShowsPlaceholdersAndOnlyGoLoginAnswers() {
        View root = host(new MineSettingFragment()).getView();
        // Runs posted main-thread work so the fields show what the fragment has drawn.
        idle();
        assertEquals("未登录", text(root, R.id.userName));
        assertEquals("0.0元", text(root, R.id.mineRebateValue));
        assertEquals("0.0元", text(root, R.id.inviteFriendsValue));
        assertEquals("0笔", text(root, R.id.backedInvestValue));
        assertEquals(View.VISIBLE, root.findViewById(R.id.needLoginLayout).getVisibility());
        // Clicks every row except goLogin while logged out.
        for (int id : new int[]{R.id.mineRebate, R.id.alterPwd, R.id.backedInvest, R.id.aboutUs, R.id.updateApp,
                R.id.inviteFriends, R.id.safeExitApp, R.id.userName}) {
            click(root.findViewById(id));
        }
        // nextStarted pops the first queued start, so null here means none of the clicks above
        // started anything.
        assertNull(nextStarted());
        assertEquals(SignInActivity.class.getName() + " /login", route(root, R.id.goLogin));
    }

    @Test
    public void loggedInRowsRoutesAndSafeExit() throws Exception {
        // Login and the repaid record go through the test server; the fragment's own requests
        // answer on io threads, so the count is polled with until rather than read at once.
        login("13812345678");
        invest("1", "1000", true);
        View root = host(new MineSettingFragment()).getView();
        until(() -> "1笔".equals(text(root, R.id.backedInvestValue)));
        // Only the first three and last four digits of the login mobile stay visible.
        assertEquals("138****5678", text(root, R.id.userName));
        // Logged in, the amounts show two decimals, unlike the "0.0元" placeholders.
        assertEquals("0.00元", text(root, R.id.mineRebateValue));
        assertEquals("0.00元", text(root, R.id.inviteFriendsValue));
        // The user returned by login has setPwd false, so the row is labelled for setting a
        // password, and its first route below is setuppwd.
        assertEquals("设置登录密码", text(root, R.id.loginPwdTag));
        assertEquals(View.GONE, root.findViewById(R.id.needLoginLayout).getVisibility());

        assertEquals(MineRebateActivity.class.getName() + " /login/minerebate", route(root, R.id.mineRebate));
        assertEquals(SignInActivity.class.getName() + " /login/setuppwd", route(root, R.id.alterPwd));
        // Flipping setPwd on the stored user and clicking again gives modifypwd, so the fragment
        // reads the flag when clicked, not only when drawn.
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setPwd = true;
        UserManager.getInstance().setUserInfo(user);
        assertEquals(SignInActivity.class.getName() + " /login/modifypwd", route(root, R.id.alterPwd));
        assertEquals(CommonFragmentActivity.class.getName() + " /commonfragment", route(root, R.id.backedInvest));
        // The backed-invest page receives "1" as its common_page_value extra.
        assertEquals("1", intent.getStringExtra("common_page_value"));
        assertEquals(JygjBrowserActivity.class.getName() + " /web", route(root, R.id.aboutUs));
        // The url extra is compared only after UIUtil.toRealParam converts it.
        assertEquals(Constant.WebUrls.ABOUT_US, UIUtil.toRealParam(intent.getStringExtra("url")));
        // The route string is not checked here, only the url extra of that start.
        route(root, R.id.inviteFriends);
        assertEquals(Constant.WebUrls.INVITE_FRIENDS_NEW, UIUtil.toRealParam(intent.getStringExtra("url")));
        // the update check offers the stand-in's newer version
        click(root.findViewById(R.id.updateApp));
        // The update check answers asynchronously, so this waits for its dialog to exist.
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新版本 v2.1.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));

        // Registering only now keeps any earlier login-state events out of loginEvents.
        EventBus.getDefault().register(this);
        click(root.findViewById(R.id.safeExitApp));
        TitleDialog dialog = (TitleDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Runs the main looper so the confirm's logout and event reach UserManager and onLogin
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        // Exactly one event, carrying false.
        assertEquals(Collections.singletonList(false), loginEvents);
        EventBus.getDefault().unregister(this);
    }
}
