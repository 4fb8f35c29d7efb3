/*
 * Drives the in-app browser under Robolectric against the local test server. Pages are opened
 * through UIUtil.goWebUI or by running a router URI, and each started intent is taken with
 * StartKit.next and launched with StartKit.open. The single test checks the first URL loaded and
 * how the left button walks the shadow WebView's history before leaving. It also checks what
 * happens when the page's WebViewClient is handed a login or exit URL, for a normal launch and for
 * one marked fromsplash=1.
 */
package com.syvavex.app.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meiyou.router.Router;
import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.main.act.JygjBrowserActivity;
import com.syvavex.app.util.UIUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.syvavex.app.main.StartKit.next;
import static com.syvavex.app.main.StartKit.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Root URL of the test server, set once for the class and joined with page paths.
     */
    private static String base;

    @BeforeClass
    public static void server() {
        base = TestServer.start();
    }

    @Test
    public void loadsInterceptsLoginAndExitAndGoesBack() throws Exception {
        String page = base + "h5/about_us.html";
        UIUtil.goWebUI(page);
        // next() takes the intent goWebUI started, and open() launches the browser from it.
        JygjBrowserActivity a = open(next());
        WebView web = webView(a.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());

        // the left button goes back in the page history first, then leaves
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory(base + "h5/invite_friends.html");
        a.findViewById(R.id.lib_left).performClick();
        // The first click makes one goBack call, and the screen stays open.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.lib_left).performClick();
        assertTrue(a.isFinishing());

        // a login page asks first; yes opens sign-in with the page's source, then the page closes
        Router.getInstance().run("meiyou:///web?url=" + UIUtil.toParseParam(page));
        JygjBrowserActivity b = open(next());
        web = webView(b.getWindow().getDecorView());
        // Returning true means the WebView does not load the URL itself; the browser shows its
        // confirm dialog instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "h5/goLogin.html"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialog_confirm).performClick();
        Intent login = next();
        assertEquals("/login", login.getData().getPath());
        assertEquals("browser", login.getStringExtra("source"));
        assertTrue(b.isFinishing());

        // opened from the splash ad, back (or the exit page) goes to main
        Router.getInstance().run("meiyou:///web?fromsplash=1&url=" + UIUtil.toParseParam(page));
        JygjBrowserActivity c = open(next());
        web = webView(c.getWindow().getDecorView());
        // From a splash launch, the exit page starts the main URI and closes the browser.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "x/app_exit.html");
        assertEquals("meiyou:///main", String.valueOf(next().getData()));
        assertTrue(c.isFinishing());
        // and yes on its login page opens sign-in over main (the latest start comes first)
        Router.getInstance().run("meiyou:///web?fromsplash=1&url=" + UIUtil.toParseParam(page));
        JygjBrowserActivity d = open(next());
        web = webView(d.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "h5/goLogin.html");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals("/login", next().getData().getPath());
        assertEquals("meiyou:///main", String.valueOf(next().getData()));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
