package com.syvavex.app.util;

import android.util.Base64;

import com.meiyou.router.Router;

import java.nio.charset.Charset;

public class UIUtil {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Opens the in-app browser (JygjBrowserActivity) on the url. */
    public static void goWebUI(String url) {
        Router.getInstance().run("meiyou:///web?url=" + toParseParam(url) + "&fromsplash=0");
    }

    /** The url as a query value that survives any decoding (URL-safe Base64). */
    public static String toParseParam(String url) {
        return Base64.encodeToString(String.valueOf(url).getBytes(UTF8), FLAGS);
    }

    /** The inverse of toParseParam; a value that is not such an encoding is returned as is. */
    public static String toRealParam(String param) {
        try {
            return new String(Base64.decode(param, FLAGS), UTF8);
        } catch (IllegalArgumentException | NullPointerException e) {
            return param;
        }
    }
}
