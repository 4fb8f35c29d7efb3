/*
 * Checks the app start and the login routing. The first test relies on App having started
 * StartIntentService and opened an empty ad table at start-up. It then runs SplashActivity twice:
 * the first run routes to the guide and stores is_show_guide as 0, so the second run routes to
 * main. The second test sends login routes through the router while signed out, when they are
 * rewritten to the plain login route with a source. It then sends one after sign-in, when the
 * route reaches its target with its query parameters as extras.
 */
package com.syvavex.app.main;

import android.app.Application;

import com.dx168.patchsdk.utils.SPUtils;
import com.meiyou.router.Router;
import com.syvavex.app.TestServer;
import com.syvavex.app.app.App;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.main.act.SplashActivity;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.service.StartIntentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.syvavex.app.main.StartKit.next;
import static com.syvavex.app.main.StartKit.nextRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the logged-out login routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void appInitThenSplashRoutesToGuideFirstAndMainAfter() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // AppLifecyclesImpl: the start-up service was started and the DB is open
        assertEquals(StartIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(0, DbUtil.getAdHelper().queryBuilder().list().size());

        // SplashActivity is expected to finish within setup, having started its route.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        assertEquals("meiyou:///guide", nextRoute());
        // The default of 1 would come back if the flag had not been written.
        assertEquals(0, (int) SPUtils.get(app, "is_show_guide", 1));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("meiyou:///main", nextRoute());
    }

    @Test
    public void loggedOutLoginRoutesGoToSignInWithTheirSource() {
        // the router has the app's interceptor: /login/x and its query become /login?source=x
        Router.getInstance().run("meiyou:///login/platformrecord?platformid=1&platformname=a");
        assertEquals("meiyou:///login?source=platformrecord", nextRoute());
        Router.getInstance().run("meiyou:///login/monthbudget?p=0");
        // The login route's started component is the sign-in screen class.
        assertEquals("stub.signin.SignInActivity", next().getComponent().getClassName());
        Router.getInstance().run("meiyou:///login");
        assertEquals("meiyou:///login", nextRoute());
        // A route outside /login passes through with its query unchanged.
        Router.getInstance().run("meiyou:///platformdetail?investid=1");
        assertEquals("meiyou:///platformdetail?investid=1", nextRoute());
        // signed in, the route goes through unchanged with its parameters
        UserInfo user = new UserInfo();
        user.setToken("t");
        UserManager.getInstance().setUserInfo(user);
        Router.getInstance().run("meiyou:///login/monthbudget?p=2");
        // Query parameter p arrives as the extra "p".
        assertEquals("2", next().getStringExtra("p"));
    }
}
