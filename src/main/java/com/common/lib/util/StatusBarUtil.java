/*
 * Status-bar helpers. One reads the system status bar height from the platform's dimension
 * resource. The others make an activity's window paint its own status-bar background, either as a
 * solid colour dimmed toward black or as transparent with the content laid out beneath it.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0 instead of a resource lookup throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Status bar colour darkened by alpha (0 = the colour itself, 255 = black). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // setStatusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each channel is scaled by a. Alpha 0 keeps the colour and 255 gives black. For example,
        // red 200 with alpha 28 gives a ≈ 0.890 and 200 × 0.890 + 0.5 → 178; the +0.5 rounds
        // instead of truncating.
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5)));
    }

    /** Content draws under a transparent status bar. */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when system bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
