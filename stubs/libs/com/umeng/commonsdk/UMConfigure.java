// Stand-in for Umeng's UMConfigure (no analytics server here): logs and keeps its settings.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        if (sLogEnabled) Log.i("UMConfigure", "init deviceType=" + deviceType + " key=" + pushSecret);
    }
}
