/*
 * Checks the app's global HTTP handler and its routing without a real network for the request
 * path. It covers how outgoing POST bodies are rewritten into signed JSON, how a token-expired
 * reply leads to a refresh and replay, how login routes are rewritten while logged out, how the
 * sign-in activity stores the user, and how tab flags are read from stored preferences. Most
 * checks call GlobalHttpHandlerImpl directly with hand-built OkHttp requests and responses. The
 * refresh test also goes through the Retrofit UserService to the local test server, which setUp
 * resets before each test.
 */
package com.syvavex.app.app;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.dx168.patchsdk.utils.SPUtils;
import com.meiyou.router.Router;
import com.meiyou.router.intercept.InterceptorData;
import com.syvavex.app.TestServer;
import com.syvavex.app.api.UserService;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.util.JygjUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import stub.signin.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Request signing, token refresh and replay, the logged-out login routes and the tab flags. */
@RunWith(RobolectricTestRunner.class)
public class CoreRequestTest {
    /**
     * Read in setUp, after the reset, and used as the prefix for every hand-built request URL.
     */
    private String base;
    /**
     * JUnit makes a new test object per test, so each test gets its own handler on the Robolectric
     * application.
     */
    private final GlobalHttpHandlerImpl handler = new GlobalHttpHandlerImpl(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.reset();
        base = Constant.BASE_URL;
    }

    /**
     * %032X pads with leading zeros because BigInteger drops them; a digest starting with byte
     * 0x0A stays "0A…". The output is uppercase, so the comparison with sign is case-sensitive.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /**
     * Reads fields as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException. It
     * runs the handler with a null chain and parses the rewritten body into a TreeMap, whose
     * sorted keys let the test rebuild the signed string.
     */
    private TreeMap<String, String> signed(String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request out = handler.onHttpRequestBefore(null, new Request.Builder().url(base + "api/user").post(form.build()).build());
        Buffer buffer = new Buffer();
        out.body().writeTo(buffer);
        return JSON.parseObject(buffer.readUtf8(), new com.alibaba.fastjson.TypeReference<TreeMap<String, String>>() {
        });
    }

    /**
     * Sets only uid and token, which is enough for the handler and the router to treat the app as
     * logged in.
     */
    private static void login(String token) {
        UserInfo user = new UserInfo();
        user.uid = "13800000001";
        user.token = token;
        UserManager.getInstance().setUserInfo(user);
    }

    @Test
    public void signsSortedNonEmptyFieldsWithTheKey() throws Exception {
        // An empty value such as note is dropped, and there is no token while logged out. remark
        // keeps the %26 that FormBody encoded, and source=android is added.
        TreeMap<String, String> m = signed("type", "1", "note", "", "action", "getAd", "remark", "a&b");
        assertFalse(m.containsKey("note"));
        assertFalse(m.containsKey("token"));
        assertEquals("a%26b", m.get("remark"));
        assertEquals("android", m.get("source"));
        // The sign is taken out so the loop rebuilds its input from the remaining sorted fields as
        // key=value& each, with key= and the secret appended last.
        String sign = m.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        assertEquals(md5(sb + "key=" + Constant.ApiSecret), sign);

        // When logged in, the user's token is added. A temp_token saved under user_manager takes
        // its place for setMobile; commit writes synchronously, so the handler sees it at once.
        login("t-user");
        assertEquals("t-user", signed("action", "mineInfo").get("token"));
        RuntimeEnvironment.getApplication().getSharedPreferences("user_manager", Context.MODE_PRIVATE)
                .edit().putString("temp_token", "t-temp").commit();
        assertEquals("t-temp", signed("action", "setMobile").get("token"));

        // a plain form text keeps an encoded '=' or '&' inside its value
        Request text = handler.onHttpRequestBefore(null, new Request.Builder().url(base + "api/user").post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), "action=saveBill&remark=YQ%3D%3D%26b")).build());
        Buffer sent = new Buffer();
        text.body().writeTo(sent);
        assertEquals("YQ==&b", JSON.parseObject(sent.readUtf8()).getString("remark"));

        // A bodiless GET comes back as the very same object, unchanged.
        Request get = new Request.Builder().url(base).build();
        assertSame(get, handler.onHttpRequestBefore(null, get));
    }

    @Test
    public void staleTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        // The first refresh becomes the app's token. The second one gives the server a newer
        // token, so the next call is sent with a stale one.
        UserService api = App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(UserService.class);
        UserInfo first = api.refreshToken("getToken", "13800000001").execute().body().getData();
        UserManager.getInstance().setUserInfo(first);
        // signed in again elsewhere: the server now holds a newer token than the app
        assertTrue(api.refreshToken("getToken", "13800000001").execute().body().isOk());

        // The call still succeeds only if the handler fetched a new token and replayed the
        // request. The stored token must then differ from the first.
        ApiResult<MineInfo> result = api.getMineInfo("mineInfo").blockingFirst();
        assertTrue(result.isOk());
        String refreshed = UserManager.getInstance().getUserInfo().getToken();
        assertNotEquals(first.getToken(), refreshed);

        // a -1 for a token that was already replaced is replayed with the stored one, no refresh
        Request sent = new Request.Builder().url(base + "api/user").post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), "{\"action\":\"mineInfo\",\"token\":\"gone\"}")).build();
        Response stale = new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":-1}")).build();
        // The proxy answers request() with the sent request and returns null for every other Chain
        // method.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Interceptor.Chain.class}, (p, m, a) -> "request".equals(m.getName()) ? sent : null);
        // A replay gives code 1 while the stored token stays the refreshed one, so no second
        // refresh took place.
        Response replayed = handler.onHttpResultResponse("{\"code\":-1}", chain, stale);
        assertEquals(1, JSON.parseObject(replayed.body().string()).getIntValue("code"));
        assertEquals(refreshed, UserManager.getInstance().getUserInfo().getToken());
    }

    @Test
    public void loggedOutLoginRoutesGoToSignIn() {
        // While logged out, login/<source> becomes login?source=<source>. A bare login URI and
        // other routes pass through unchanged.
        JygjRouterUriInterceptor interceptor = new JygjRouterUriInterceptor();
        assertEquals("meiyou:///login?source=minerebate", route(interceptor, "meiyou:///login/minerebate"));
        assertEquals("meiyou:///login", route(interceptor, "meiyou:///login"));
        assertEquals("meiyou:///main", route(interceptor, "meiyou:///main"));

        // Running the route through the Router opens SignInActivity with the source passed as an
        // extra.
        Router.getInstance().run("meiyou:///login/calendar");
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("stub.signin.SignInActivity", started.getComponent().getClassName());
        assertEquals("calendar", started.getStringExtra("source"));

        login("t-user");
        // Once a user is stored, the rewrite no longer applies.
        assertEquals("meiyou:///login/minerebate", route(interceptor, "meiyou:///login/minerebate"));
    }

    /**
     * Wraps the URI in InterceptorData and returns the URI string left after beforeExecute.
     */
    private static String route(JygjRouterUriInterceptor interceptor, String uri) {
        InterceptorData data = new InterceptorData();
        data.mUri = Uri.parse(uri);
        return interceptor.beforeExecute(data).mUri.toString();
    }

    /**
     * Collects each payload of user_login_status_change_tag while this test object is registered
     * on the default bus.
     */
    private final java.util.List<Boolean> loginEvents = new java.util.ArrayList<>();

    @org.simple.eventbus.Subscriber(tag = "user_login_status_change_tag")
    public void onLogin(boolean login) {
        loginEvents.add(login);
    }

    @Test
    public void signInStandInStoresTheUserAndSetsThePassword() throws Exception {
        // Registered before the activity opens so the login event is caught. Polling allows up to
        // 200 × 20 ms of real time, idling the main looper each round.
        org.simple.eventbus.EventBus.getDefault().register(this);
        SignInActivity a = open("meiyou:///login", "13800000002");
        for (int n = 0; n < 200 && !a.isFinishing(); n++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Unregistered before the asserts, so a failing assert does not leave this instance on the
        // bus.
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        assertTrue(a.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13800000002", UserManager.getInstance().getUserInfo().getMobile());
        // Exactly one event, carrying true, is expected.
        assertEquals(java.util.Collections.singletonList(true), loginEvents);
        assertFalse(UserManager.getInstance().getUserInfo().isSetPwd());
        // The setuppwd route finishes right after its click and marks the stored user as having a
        // password.
        assertTrue(open("meiyou:///login/setuppwd", "secret").isFinishing());
        assertTrue(UserManager.getInstance().getUserInfo().isSetPwd());
    }

    /**
     * Opens SignInActivity on an ACTION_VIEW Intent for the URI, types the text and presses OK.
     * The activity may still be working when it is returned.
     */
    private static SignInActivity open(String uri, String text) {
        SignInActivity a = org.robolectric.Robolectric.buildActivity(SignInActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        ((android.widget.EditText) a.findViewById(com.syvavex.app.R.id.stub_sign_in_input)).setText(text);
        a.findViewById(com.syvavex.app.R.id.stub_sign_in_ok).performClick();
        return a;
    }

    @Test
    public void tabFlagsComeFromTheStoredVisibilityMap() {
        // With nothing stored, index 0 reads false. Under the map, index 0 follows key "1" and
        // index 1 follows key "2", and index 2 reads true.
        assertFalse(JygjUtil.getTabShowByIndex(0));
        SPUtils.put(RuntimeEnvironment.getApplication(), "tab_visible_model_tag", "{\"1\":1,\"2\":0,\"4\":1}");
        assertTrue(JygjUtil.getTabShowByIndex(0));
        assertFalse(JygjUtil.getTabShowByIndex(1));
        assertTrue(JygjUtil.getTabShowByIndex(2));
    }
}
