package com.syvavex.app.util;

import android.content.Context;

public class ResourcesUtils {
    /** The drawable's id by its name, 0 when there is none. */
    public static int getDrableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
