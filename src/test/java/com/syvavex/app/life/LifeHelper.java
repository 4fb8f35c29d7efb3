/*
 * Static helpers for the bill-book tests under Robolectric. signIn resets the local test server
 * and stores a fresh user, and bill seeds a bill through LifeService. The other helpers drive the
 * UI by advancing the main looper, polling, clicking, laying out, dragging and finding views,
 * dialogs, number pickers and fragments. click, layout and drag end with idle, so work they post
 * to the main looper has run before the caller asserts.
 */
package com.syvavex.app.life;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvavex.app.TestServer;
import com.syvavex.app.api.LifeService;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.UserManager;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the bill-book tests: a signed-in user with bills on the API stand-in, waiting, finding views. */
final class LifeHelper {
    static void signIn() {
        TestServer.reset();
        // The IOException is rethrown unchecked, so callers need not declare it.
        UserService users = App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(UserService.class);
        try {
            UserManager.getInstance().setUserInfo(users.refreshToken("getToken", "13800000009").execute().body().getData());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static LifeService api() {
        return App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(LifeService.class);
    }

    /** A bill at noon on the given day of the month monthsBack before this one. */
    static String bill(int tag, double amount, int type, int monthsBack, int day) {
        // Minutes and seconds keep their current values. A day past the month's length rolls into
        // the next month (Calendar is lenient), so 31 in a 30-day month gives the 1st. The time is
        // sent in seconds.
        Calendar c = ago(monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return api().saveBill("saveBill", "", String.valueOf(tag), "r" + tag, String.valueOf(amount),
                String.valueOf(c.getTimeInMillis() / 1000), String.valueOf(type)).blockingFirst().getData();
    }

    static void idle() {
        // Advances the main looper's clock by 20 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * At most 300 rounds of a 10 ms real sleep plus 20 ms of looper time, about 3 s real and 6 s
     * on the looper. The final assert fails the test if done never turned true.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the latest dialog shown, which may be an older one if the last step opened none.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Measures and lays out the whole window, so pagers and lists create their rows. */
    static void layout(android.app.Activity a) {
        // Exact 480 × 800 specs give every child a real size, so lists and pagers bind rows.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
    }

    /** A vertical drag over v: dy > 0 pulls down, dy < 0 pulls up. */
    static void drag(View v, float dy) {
        // For dy = 100, the events run DOWN at y 300, MOVE at 350 and UP at 400, all at x 10 with
        // one timestamp.
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {300, 300 + dy / 2, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
        idle();
    }

    /** The first view under root showing the text. */
    static View withText(View root, String text) {
        // Pre-order, depth-first search with an exact text match. It returns null when nothing
        // matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sets the picker dialog's year and month columns (and day, if shown) and confirms. */
    static void pick(int year, int month, int day) {
        // Values are matched to pickers in the order they are found. With two pickers the day is
        // ignored, and more than three would overrun the array. The confirm button is found by its
        // text.
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> columns = new ArrayList<>();
        collect(root, columns);
        int[] values = {year, month, day};
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setValue(values[i]);
        }
        click(withText(root, "确定"));
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
        // Does not descend into a NumberPicker, so its own inner views are not collected.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof NumberPicker) && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T frag(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /**
     * Calendar.add clamps the day to the target month, so March 31 minus one month gives the last
     * day of February.
     */
    static Calendar ago(int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        return c;
    }

    /**
     * Calendar months start at 0, so adding 1 gives January as 1.
     */
    static int month(int monthsBack) {
        return ago(monthsBack).get(Calendar.MONTH) + 1;
    }
}
