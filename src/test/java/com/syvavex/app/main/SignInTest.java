/*
 * Checks that screens which are already open follow a sign-in made through the login route. The
 * server first gets a bill and an investment for one mobile number, made with the API services
 * while that user's token is held; then auth is cleared. MainActivity opens with a tab map, and
 * the assets page opens through the router. Each main page is shown once so that it loads, and
 * every screen is checked for its signed-out values. After the sign-in screen is filled and
 * confirmed, until polls each screen for the new name, the month outlay, the total asset and the
 * assets text. Last, the test checks that a resume does not reload a page and that a routed page
 * gets its title.
 */
package com.syvavex.app.main;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.patchsdk.utils.SPUtils;
import com.meiyou.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.api.AccountService;
import com.syvavex.app.api.LifeService;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.PageValue;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.main.act.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.syvavex.app.main.StartKit.next;
import static com.syvavex.app.main.StartKit.open;
import static com.syvavex.app.main.StartKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in through the stand-in; the mine, investment, bill and assets screens follow the login event. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signInRefreshesTheScreens() throws Exception {
        String mobile = "13812345678";
        // the user's records on the server: a bill and an investment, made while signed in, then signed out
        UserManager.getInstance().setUserInfo(api(UserService.class).refreshToken("getToken", mobile).execute().body().getData());
        // A 12.5 bill stamped with the current time in seconds, so it falls in this month; the
        // main screen later shows 12.50.
        api(LifeService.class).saveBill("saveBill", "", "1", "早餐", "12.5", String.valueOf(System.currentTimeMillis() / 1000), "1").blockingFirst();
        // blockingFirst waits for each response, so both records exist before any screen loads.
        api(AccountService.class).recordInvest("addIvest", "1", null, "1000", "10", 1, "30", "2024-01-01", 2, 1, 0, null, null, null).blockingFirst();
        // Clears the auth again so that every screen opens signed out.
        UserManager.getInstance().clearAuth();

        SPUtils.put(App.getInstance(), "tab_visible_model_tag", "{\"1\":0,\"2\":1,\"4\":1}");
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        Router.getInstance().run("meiyou:///commonfragment?common_page_value=" + PageValue.MYASSETS.getValue());
        // The route starts an activity; open builds it from that intent with setup.
        Activity assets = open(next());
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals("", text(main, R.id.userName)); // a page off screen has not loaded yet
        // Visits pages 2, 1 and 0 in turn so that each fragment is shown and loads, ending on page
        // 0.
        for (int i = 2; i >= 0; i--) pager.setCurrentItem(i); // each page loads when first shown
        until(() -> "未登录".equals(text(main, R.id.userName)));
        assertEquals("0.00", text(main, R.id.current_month_outlay));
        assertEquals("0.00", text(main, R.id.total_asset));
        assertTrue(assets.findViewById(R.id.btnNoAccountCheck).isShown());
        assertFalse(assets.findViewById(R.id.totalAssets).isShown()); // the status view hides the content

        while (next() != null) ;
        Router.getInstance().run("meiyou:///login");
        Activity signIn = open(next());
        ((EditText) signIn.findViewById(R.id.stub_sign_in_input)).setText(mobile);
        signIn.findViewById(R.id.stub_sign_in_ok).performClick();
        // The sign-in screen finishes once its request succeeds; only then is the login state
        // checked.
        until(signIn::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        // The name is the mobile number with its middle four digits masked.
        until(() -> "138****5678".equals(text(main, R.id.userName)));
        until(() -> "12.50".equals(text(main, R.id.current_month_outlay)));
        until(() -> "1008.22".equals(text(main, R.id.total_asset)));
        until(() -> text(assets, R.id.assetsDesc).contains("返利"));
        assertTrue(assets.findViewById(R.id.totalAssets).isShown());

        // a page loads once: back on the screen, the shown page does not load again
        SmartRefreshLayout invest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.refreshLayout);
        // Waits for the page's first load to end, so the check after resume can only see a new
        // load.
        until(() -> !invest.isRefreshing());
        shown.pause().resume();
        assertFalse(invest.isRefreshing());
        // Jet fills the page value before the title bar is chosen
        while (next() != null) ;
        Router.getInstance().run("meiyou:///commonfragment?common_page_value=" + PageValue.INPDT.getValue());
        // The title bar of the routed page is expected to read the backed-investments title.
        assertEquals("已回款投资", text(open(next()), R.id.lib_title));
    }

    private static <T> T api(Class<T> cls) {
        // Builds the Retrofit service with the app's own repository manager.
        return App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(cls);
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns the CharSequence into a String for equals; the id must name a
        // TextView in that activity.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }
}
