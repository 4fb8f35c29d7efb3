/*
 * Builds each screen's window from an optional title bar plus the subclass layout, then adds
 * shared screen behaviour. That behaviour is an edge-swipe back gesture, one reused waiting
 * dialog, and a status view found on first use. mSwipeStartX carries state from a touch's
 * ACTION_DOWN to its ACTION_UP. mWaitingDialog and mMultipleStatusView are created or found once
 * and then reused. onDestroy dismisses the dialog and pairs the EventBus registration done at the
 * end of onCreate.
 */
package com.common.lib.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ArmsUtils;
import com.common.lib.util.StatusBarUtil;
import com.common.lib.widget.MultipleStatusView;
import com.syvavex.app.R;

import javax.inject.Inject;

import butterknife.ButterKnife;
import org.simple.eventbus.EventBus;

/**
 * onCreate order: beforeSetOnCotentView, content (getLayoutId inside the title bar when
 * isShowTitleBar, else inside a plain ContentView frame), ButterKnife, setupArguments(extras),
 * setupActivityComponent (injects mPresenter), initView, initData. Registered on EventBus while alive.
 */
public abstract class BaseActivity<P> extends FragmentActivity {
    /**
     * Null until setupActivityComponent runs, which is after beforeSetOnCotentView and
     * setupArguments, so only initView, initData and later code can rely on it.
     */
    @Inject
    protected P mPresenter;
    protected FragmentManager fragmentManager;
    /**
     * toolbar, titleView and rightSide stay null when isShowTitleBar returns false.
     */
    protected View toolbar;
    protected TextView titleView;
    protected ViewGroup rightSide;
    /**
     * A subclass may assign this itself; otherwise statusView() fills it by id lookup the first
     * time a status method runs.
     */
    protected MultipleStatusView mMultipleStatusView;
    /**
     * Created by the first showWaitingDialog and reused afterwards.
     */
    private ProgressDialog mWaitingDialog;
    /**
     * X of an ACTION_DOWN that landed within the left edge strip, or -1 when no edge swipe is
     * under way.
     */
    private float mSwipeStartX = -1;

    /**
     * Returning 0 inflates nothing into the content frame, as BaseBrowserActivity does.
     */
    protected abstract int getLayoutId();

    public abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Runs before any view exists, with only fragmentManager set.
     */
    protected void beforeSetOnCotentView() {
    }

    /**
     * Gets getIntent().getExtras(), which is null when the intent carries no extras.
     */
    protected void setupArguments(Bundle bundle) {
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isSwipeEnable() {
        return true;
    }

    /**
     * 0 leaves the title text from the title bar layout.
     */
    protected int getTitleRes() {
        return 0;
    }

    protected int getToolbarRightImage() {
        return 0;
    }

    /**
     * A nonzero layout is inflated after removeAllViews, so it replaces the image and text set
     * from getToolbarRightImage; clicks on rightSide still reach onRightBtnClick.
     */
    protected int getToolbarRightLayoutId() {
        return 0;
    }

    /**
     * The default makes the left toolbar button act as back.
     */
    protected void onLeftBtnClick(View v) {
        onBackPressed();
    }

    protected void onRightBtnClick(View view) {
    }

    /**
     * Wired by statusView() as the status view's retry listener.
     */
    protected void OnMutipleStatusRetry(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        beforeSetOnCotentView();
        ViewGroup content;
        if (isShowTitleBar()) {
            // Inflated without a parent because it becomes the whole content view a few steps
            // later.
            View root = getLayoutInflater().inflate(R.layout.lib_title_bar, null);
            toolbar = root.findViewById(R.id.lib_toolbar);
            titleView = root.findViewById(R.id.lib_title);
            rightSide = root.findViewById(R.id.lib_right_side);
            root.findViewById(R.id.lib_left).setOnClickListener(this::onLeftBtnClick);
            rightSide.setOnClickListener(this::onRightBtnClick);
            if (getTitleRes() != 0) titleView.setText(getTitleRes());
            if (getToolbarRightImage() != 0) {
                ImageView img = rightSide.findViewById(R.id.lib_right_img);
                img.setImageResource(getToolbarRightImage());
                img.setVisibility(View.VISIBLE);
                // the placeholder art has no word of its own: the button's word stands over it
                TextView word = rightSide.findViewById(R.id.rightTV);
                word.setText(R.string.lib_right_setting);
                word.setVisibility(View.VISIBLE);
                rightSide.setVisibility(View.VISIBLE);
            }
            if (getToolbarRightLayoutId() != 0) {
                // Clears the layout's default right-side children so only the subclass layout is
                // shown.
                rightSide.removeAllViews();
                getLayoutInflater().inflate(getToolbarRightLayoutId(), rightSide, true);
                rightSide.setVisibility(View.VISIBLE);
            }
            // The subclass layout is inflated into this frame once the branch is done.
            content = root.findViewById(R.id.ContentView);
            setContentView(root);
        } else {
            // Without a title bar, a bare frame gets the same ContentView id, so
            // findViewById(R.id.ContentView) works either way, as in BaseBrowserActivity.
            content = new FrameLayout(this);
            content.setId(R.id.ContentView);
            setContentView(content);
        }
        // attachToRoot is true, so the inflated views become children of content directly.
        if (getLayoutId() != 0) getLayoutInflater().inflate(getLayoutId(), content, true);
        // Bound only after all inflation so every annotated view can be found.
        ButterKnife.bind(this);
        setupArguments(getIntent().getExtras());
        setupActivityComponent(ArmsUtils.obtainAppComponentFromContext(this));
        initView(savedInstanceState);
        initData(savedInstanceState);
        // Registered last, after the views and data exist; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so a showing dialog does not outlive the activity's window.
        hideWaitingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** With isSwipeEnable, a swipe starting at the left edge and crossing a third of the width goes back. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeEnable()) {
            // The edge strip is 20 dp in pixels; at density 3 that is 60 px.
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A DOWN outside the strip resets the start to -1, so its UP can never trigger
                // back.
                mSwipeStartX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && mSwipeStartX >= 0
                    && ev.getX() - mSwipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                // Reached when an edge-started touch lifts more than a third of the window width
                // to the right. On a 1080 px window the threshold is 360: start 40 and lift at 420
                // moves 380, so back runs; lift at 390 moves 350 and the event passes on. The UP
                // is consumed, so views below never see it.
                mSwipeStartX = -1;
                onBackPressed();
                return true;
            }
        }
        // Every other event, including the DOWN that starts a swipe, is dispatched normally.
        return super.dispatchTouchEvent(ev);
    }

    protected void showFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets this run after the state is saved, but the change can then
        // be lost if the activity is restored.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    protected void setStatusBar(int color, int alpha) {
        StatusBarUtil.setColor(this, color, alpha);
    }

    public void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setMessage(getString(R.string.lib_loading));
            // Touches outside do not close it; hideWaitingDialog or a back press does.
            mWaitingDialog.setCanceledOnTouchOutside(false);
        }
        mWaitingDialog.show();
    }

    public void hideWaitingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so onDestroy can
        // call it unconditionally.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) mWaitingDialog.dismiss();
    }

    /** The status view: mMultipleStatusView, else the content's view with id multipleStatusView. */
    private MultipleStatusView statusView() {
        // Searches the whole window and caches the result; stays null when the layout has no such
        // view.
        if (mMultipleStatusView == null) mMultipleStatusView = findViewById(R.id.multipleStatusView);
        // The retry listener is set again on every call.
        if (mMultipleStatusView != null) mMultipleStatusView.setOnRetryClickListener(this::OnMutipleStatusRetry);
        return mMultipleStatusView;
    }

    protected void showStatusLoading() {
        // With no status view this is a no-op.
        if (statusView() != null) mMultipleStatusView.showLoading();
    }

    protected void showStatusContent() {
        if (statusView() != null) mMultipleStatusView.showContent();
    }
}
