/*
 * Checks MainActivity end to end. The tab map stored in preferences decides the tab labels and the
 * fragment classes at each position. A saved ad row shows as a splash view over the content,
 * removes itself after its countdown, and has its image downloaded into preferences and a file.
 * The test then rewrites the map and posts it on the event bus to rebuild the tabs, and posts an
 * index to switch pages. It also checks the two-press back exit. Last, a second activity shows the
 * stored ad, and a click on it starts an activity with the ad's link.
 */
package com.syvavex.app.main;

import android.app.Application;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.model.Ad;
import com.syvavex.app.life.fra.LifeFragment;
import com.syvavex.app.main.act.MainActivity;
import com.syvavex.app.rebate.fra.RebateFragment;
import com.syvavex.app.user.fra.MineSettingFragment;
import com.syvavex.app.util.UIUtil;
import com.syvavex.app.widget.SplashView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.time.Duration;

import static com.syvavex.app.main.StartKit.idle;
import static com.syvavex.app.main.StartKit.next;
import static com.syvavex.app.main.StartKit.texts;
import static com.syvavex.app.main.StartKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs from the stored map, rebuilt on the event; index event; splash ad; double back. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @BeforeClass
    public static void server() {
        // Starts the shared test server once for the class. The test calls start again and uses
        // its return value as the base of the ad image URL.
        TestServer.start();
    }

    @Test
    public void tabsAdAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The map is read when the activity is created, so it is stored before build; the
        // assertions below give the labels and fragments it yields.
        SPUtils.put(app, "tab_visible_model_tag", "{\"1\":1,\"2\":0,\"4\":1}");
        // The ad row is saved before the activity exists so that setup finds it; its image URL
        // points at the test server so the download below can succeed.
        DbUtil.getAdHelper().save(new Ad(1L, TestServer.start() + "img/start_ad.png", "http://127.0.0.1/ad.html"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // texts joins the shown TextViews with "|" in view order, so this compares the tab labels
        // and their order.
        assertEquals("返利|记账|我的", texts(a.findViewById(R.id.tabLayout)));
        assertTrue(adapter.getItem(0) instanceof RebateFragment);
        assertTrue(adapter.getItem(1) instanceof LifeFragment);
        assertTrue(adapter.getItem(2) instanceof MineSettingFragment);

        // the splash ad lies over the screen and counts down
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The splash is expected as the decor view's last child, added after the content.
        SplashView splash = (SplashView) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(texts(splash).startsWith("跳过"));
        // Moving the looper clock on by 4 seconds runs out the countdown; the splash then detaches
        // itself, so its parent is null.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, splash.getParent());
        // the ad's image is fetched for the next start
        until(() -> app.getSharedPreferences("splash_view", 0).getString("img_url", null) != null);
        assertTrue(new File(app.getFilesDir(), "splash_img").length() > 0);

        // a key the map lacks hides its tab
        SPUtils.put(app, "tab_visible_model_tag", "{\"2\":1}");
        EventBus.getDefault().post("{\"2\":1}", "tab_visible_model_tag");
        idle();
        // The adapter is the object read before the post, and it now reports 2 pages, so the
        // rebuild changes that same adapter.
        assertEquals("投资|我的", texts(a.findViewById(R.id.tabLayout)));
        assertEquals(2, adapter.getCount());
        // An int posted under the index tag selects page 1 once posted work has run.
        EventBus.getDefault().post(1, "main_change_index_tag");
        idle();
        assertEquals(1, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (onKeyDown returns true), keeps the activity open and shows
        // the hint toast. The second press with the same event finishes the activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());

        // the next start shows the stored ad; a tap opens its link in the browser
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (next() != null) ;
        decor = (ViewGroup) b.getWindow().getDecorView();
        ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0).performClick();
        // The click's intent carries the link under "url" in an encoded form that
        // UIUtil.toRealParam turns back into the ad address.
        String url = next().getStringExtra("url");
        assertEquals("http://127.0.0.1/ad.html", UIUtil.toRealParam(url));
    }
}
