package com.syvavex.app.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvavex.app.R;
import com.syvavex.app.api.AccountService;
import com.syvavex.app.api.UserService;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the user, assets and rebate tests (requests answer on io threads). */
public final class UserKit {
    public static <T> T api(Class<T> cls) {
        return App.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(cls);
    }

    public static UserInfo login(String mobile) throws Exception {
        UserInfo user = api(UserService.class).refreshToken("getToken", mobile).execute().body().getData();
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets ButterKnife's debounce pass. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** A 30-day record on platform pId; repaid makes it a backed investment. Returns its id. */
    public static String invest(String pId, String amount, boolean repaid) {
        AccountService s = api(AccountService.class);
        String id = s.recordInvest("addIvest", pId, null, amount, "10", 1, "30", "2024-01-01", 2, 1, 0, null, null, null)
                .blockingFirst().getData();
        if (repaid) {
            s.modifyPlatformLogStatus("setStatus", id + "_1", 1, "").blockingFirst();
        }
        return id;
    }

    /** Every TextView's text under view, one per line. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list of a BaseRefreshListFragment's view, and its refresh layout. */
    public static BaseQuickAdapter<?, ?> rows(View root) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.lib_recycler)).getAdapter();
    }

    public static SmartRefreshLayout refresh(View root) {
        return root.findViewById(R.id.lib_refresh);
    }

    /** Drags the list up past the trigger, as a user asks for the next page. */
    public static void pullUp(SmartRefreshLayout layout) {
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500, 0));
    }

    /** Starts the activity and returns its first fragment (the page it shows). */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F start(Class<? extends FragmentActivity> cls, Intent intent) {
        return (F) Robolectric.buildActivity(cls, intent).setup().get().getSupportFragmentManager().getFragments().get(0);
    }

    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
