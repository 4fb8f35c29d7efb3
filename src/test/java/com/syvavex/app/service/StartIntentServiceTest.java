/*
 * Runs StartIntentService's onHandleIntent directly against the test server, with the test
 * registered on EventBus to count tab-map posts. The first run stores one ad, saves the tab map
 * and posts it once, and seeds the empty platform table with 30 rows from assets. The second run
 * applies the server's changes since the seed version: row 3 is deleted, row 7 becomes hot, row 11
 * gets new letters, and every row moves to a newer version, while the unchanged map is not posted
 * again. A third run leaves the table as it is. Last, the HTTP server behind ApiServer is stopped
 * and the test checks that no error reaches RxJava's global handler and that the ad row stays.
 */
package com.syvavex.app.service;

import android.os.Looper;
import android.app.Application;
import android.content.Intent;

import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.TestServer;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.dao.PlatformDataDao;
import com.syvavex.app.db.model.Ad;
import com.syvavex.app.db.model.PlatformData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.sun.net.httpserver.HttpServer;

import apistub.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up sync the app starts from App against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartIntentServiceTest {
    /**
     * Payloads received under the tab tag, filled by onTabs and counted by the test.
     */
    private final List<String> posted = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Resets server data before each test so that every sync starts from the same records.
        TestServer.reset();
    }

    /**
     * EventBus calls this while the test is registered, for each post under this tag.
     */
    @Subscriber(tag = "tab_visible_model_tag")
    public void onTabs(String tags) {
        posted.add(tags);
    }

    @Test
    public void syncStoresAdTabsAndSeedsThenUpdatesPlatforms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // App started the service at start-up; that same intent is reused for every run.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(StartIntentService.class.getName(), intent.getComponent().getClassName());
        // Only create() is run; onHandleIntent is then called by hand on the test thread, so each
        // sync finishes before the checks.
        StartIntentService service = Robolectric.buildService(StartIntentService.class, intent).create().get();
        EventBus.getDefault().register(this);

        service.onHandleIntent(intent);
        // Idles the main looper so that work posted to it runs before the ad, the map and the post
        // count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        List<Ad> ads = DbUtil.getAdHelper().queryBuilder().list();
        assertEquals(1, ads.size());
        assertTrue(ads.get(0).getImg().endsWith("img/start_ad.png"));
        String tags = SPUtils.get(app, "tab_visible_model_tag", "");
        assertEquals("{\"1\":1,\"2\":1,\"4\":1}", tags);
        assertEquals(1, posted.size());
        // an empty table is seeded from assets/paltform.json with letters and the base version
        assertEquals(30, all().size());
        PlatformData p1 = DbUtil.getPlatformHelper().query(1L);
        assertEquals("青禾理财", p1.getName());
        assertEquals("qhlc", p1.getStart_letters());
        assertEquals("Q", p1.getSort_letters());
        assertEquals("Q", p1.getChild_sortLetters());
        assertEquals(1523499284L, p1.getCurrent_version());
        assertEquals("M", DbUtil.getPlatformHelper().query(6L).getSort_letters());
        assertEquals("#", DbUtil.getPlatformHelper().query(30L).getSort_letters());
        assertEquals(0, DbUtil.getPlatformHelper().query(7L).getHot());

        // next start: rows changed since that version come from the server; an unchanged map is not posted again
        service.onHandleIntent(intent);
        // Still one post, because the second sync got the same map.
        assertEquals(1, posted.size());
        assertNull(DbUtil.getPlatformHelper().query(3L));
        assertEquals(1, DbUtil.getPlatformHelper().query(7L).getHot());
        assertEquals("#", DbUtil.getPlatformHelper().query(11L).getSort_letters());
        List<PlatformData> rows = all();
        assertEquals(30, rows.size());
        // Every row shares this version after the update, and it must be newer than the seed
        // version.
        long version = rows.get(0).getCurrent_version();
        assertTrue(version > 1530000000L);
        for (PlatformData p : rows) {
            assertEquals(version, p.getCurrent_version());
        }

        // nothing newer than that version: the table stays as it is
        service.onHandleIntent(intent);
        assertEquals(30, all().size());
        EventBus.getDefault().unregister(this);

        // offline: each step fails on its own, and no error is left unhandled
        List<Throwable> unhandled = new ArrayList<>();
        // Routes errors that RxJava would otherwise leave unhandled into the list, so any that
        // escape can be counted.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Reads ApiServer's private static server field to stop it, and keeps the port so it can
        // restart on the same address.
        Field field = ApiServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(null);
        int port = server.getAddress().getPort();
        server.stop(0);
        try {
            service.onHandleIntent(intent);
        } finally {
            // Restarts the server and resets the RxJava plugins even if the sync throws.
            ApiServer.start(port);
            RxJavaPlugins.reset();
        }
        assertEquals(0, unhandled.size());
        // The offline sync keeps the stored ad row.
        assertEquals(1, DbUtil.getAdHelper().queryBuilder().list().size());
    }

    private static List<PlatformData> all() {
        // Ordered by id, so get(0) is the lowest id and the order is stable.
        return DbUtil.getPlatformHelper().queryBuilder().orderAsc(PlatformDataDao.Properties.Id).list();
    }
}
