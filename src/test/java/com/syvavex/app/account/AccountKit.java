package com.syvavex.app.account;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvavex.app.TestServer;
import com.syvavex.app.api.AccountService;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.httpconfig.UserManager;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the investment tests: a signed-in user with records on the API stand-in. */
final class AccountKit {
    static AccountService api() {
        return App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(AccountService.class);
    }

    static void signIn() throws Exception {
        TestServer.reset();
        UserService users = App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(UserService.class);
        UserManager.getInstance().setUserInfo(users.refreshToken("getToken", "13800000013").execute().body().getData());
        UserManager.getInstance().setShowAssetsStatus(true);
    }

    /** A fixed-term record on platform 1 at 12%, term in days (termType 1) or months; way 1 one row, 3 monthly rows. */
    static String invest(String amount, String stime, int termType, int term, int way, int isActive) {
        return api().recordInvest("addIvest", "1", null, amount, "12", termType, String.valueOf(term), stime, 2, way,
                isActive, "", "", "").blockingFirst().getData();
    }

    /** yyyy-MM-dd, days from today (negative: before). */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Local platforms: Alpha latest and hot, Apple, Beta, and 9Lend under "#". */
    static void platforms() {
        DbUtil.getPlatformHelper().deleteAll();
        DbUtil.getPlatformHelper().save(Arrays.asList(
                new PlatformData(1L, "Alpha", 1, 1, 1, 1, "a", "A", "A"),
                new PlatformData(2L, "Beta", 1, 0, 0, 1, "b", "B", "B"),
                new PlatformData(3L, "9Lend", 1, 0, 0, 1, "9l", "#", "#"),
                new PlatformData(4L, "Apple", 1, 0, 0, 1, "ap", "A", "A")));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view at position, after a layout pass of the list. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last shown dialog of the type (the waiting dialog may be shown after it). */
    static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** The option of the way dialog with this text. */
    static View option(Dialog d, String label) {
        android.view.ViewGroup options = d.findViewById(com.syvavex.app.R.id.way_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (label.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                return options.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }
}
