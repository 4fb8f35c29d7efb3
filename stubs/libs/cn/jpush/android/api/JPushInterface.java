// Stand-in for JPush's JPushInterface (no push server here): logs the calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Only logs in this stub; the real JPush init starts its push service.
     */
    public static void init(Context context) {
        Log.i("JPush", "init debug=" + sDebug);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i("JPush", "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i("JPush", "deleteAlias " + sequence);
    }
}
