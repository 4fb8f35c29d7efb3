// Stand-in for patchsdk's SPUtils: typed values in the SharedPreferences file "patchsdk".
package com.dx168.patchsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("patchsdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = sp(context).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, value.toString());
        e.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        Object v = sp(context).getAll().get(key);
        return v == null ? defaultValue : (T) v;
    }
}
