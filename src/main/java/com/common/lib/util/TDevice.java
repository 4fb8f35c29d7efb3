/*
 * Device helpers. dp-to-pixel conversion and the status-bar height go through the application
 * instance, so they need no Activity. The screen size and the soft keyboard calls need the
 * caller's Activity for its window and system services.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.common.lib.base.BaseApplication;

public class TDevice {
    public static float dpToPixel(float dp) {
        // The result is multiplied by density and not rounded, e.g. 8dp at density 3.0 gives
        // 24.0px.
        return dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /** {width, height} of the whole display in pixels. */
    public static int[] getRealScreenSize(Activity activity) {
        DisplayMetrics m = new DisplayMetrics();
        // getRealMetrics counts the areas under the status and navigation bars, unlike getMetrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(m);
        return new int[]{m.widthPixels, m.heightPixels};
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight(BaseApplication.getInstance());
    }

    public static void showSoftKeyboard(Activity activity) {
        // Because this toggles, a call while the keyboard is up can hide it; HIDE_IMPLICIT_ONLY
        // limits that to keyboards shown implicitly.
        imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The decor view's window token works whatever view holds focus, and flag 0 hides without
        // conditions.
        imm(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
