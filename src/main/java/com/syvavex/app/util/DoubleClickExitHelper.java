/*
 * The activity forwards its key events here; a true return means the back key was consumed, so the
 * activity does not close on its own.
 */
package com.syvavex.app.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.common.lib.util.ToastUtils;

/** Back pressed twice within two seconds closes the activity; the first press only says so. */
public class DoubleClickExitHelper {
    private final Activity mActivity;
    private long mLastBack;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Any other key is left to the caller's default handling.
            return false;
        }
        // uptimeMillis does not jump when the wall clock is changed, so the gap is measured
        // reliably.
        long now = SystemClock.uptimeMillis();
        // mLastBack starts at 0, so the first press never exits. A press at 5000 followed by one
        // at 6500 closes the activity; a second press at 7600 only restarts the window.
        if (mLastBack > 0 && now - mLastBack < 2000) {
            mActivity.finish();
        } else {
            mLastBack = now;
            ToastUtils.showShort("再按一次退出程序");
        }
        return true;
    }
}
