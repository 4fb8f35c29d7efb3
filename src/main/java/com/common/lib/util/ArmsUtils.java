/*
 * Gets the AppComponent through the application context; the application must be a BaseApplication
 * whose onCreate has already run.
 */
package com.common.lib.util;

import android.content.Context;

import com.common.lib.base.BaseApplication;
import com.common.lib.di.component.AppComponent;

public class ArmsUtils {
    public static AppComponent obtainAppComponentFromContext(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getAppComponent();
    }
}
