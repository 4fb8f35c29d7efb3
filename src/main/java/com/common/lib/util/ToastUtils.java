/*
 * Shows short toasts with the application context, so callers need no Activity and the toast can
 * outlive the screen that raised it.
 */
package com.common.lib.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.lib.base.BaseApplication;

public class ToastUtils {
    /** Empty or null text shows nothing. */
    public static void showShort(CharSequence text) {
        if (!TextUtils.isEmpty(text)) Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
