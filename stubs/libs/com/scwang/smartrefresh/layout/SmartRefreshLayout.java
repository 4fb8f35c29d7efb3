// Stand-in for SmartRefreshLayout 1.x: a vertical layout around its XML content. A drag of the content
// down past the top (or up past the bottom) by 60dp, autoRefresh(), runs the refresh (load-more) listener;
// the header (footer) view shows until finishRefresh (finishLoadMore).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true, mEnableLoadMore, mManualLoadMore;
    private boolean mRefreshing, mLoading, mNoMoreData, mDragging;
    private float mDownY;
    private final int mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final int mTrigger = (int) (60 * getResources().getDisplayMetrics().density);

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (mContent != null && mContent.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().setVisibility(mRefreshing ? VISIBLE : GONE);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.getView().setVisibility(mLoading ? VISIBLE : GONE);
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // The argument is ignored here. In SmartRefreshLayout it turns automatic loading on
        // reaching the end of the list on or off.
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // Also ignored here. In SmartRefreshLayout it turns dragging the content beyond its edges
        // on or off.
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    /** Runs the refresh listener now (ignored while refreshing is disabled); a refresh clears no-more-data. */
    @Override
    public boolean autoRefresh() {
        // A call while refreshing is already running starts the listener again, with no header
        // animation first, unlike SmartRefreshLayout, which only starts a refresh from its idle
        // state.
        if (!mEnableRefresh) return false;
        mRefreshing = true;
        setNoMoreData(false);
        start(mHeader);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    private boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoading) return false;
        mLoading = true;
        start(mFooter);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void start(RefreshInternal view) {
        if (view != null) view.getView().setVisibility(VISIBLE);
    }

    private void finish(RefreshInternal view) {
        if (view != null) view.getView().setVisibility(GONE);
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * The delay is ignored, so the header hides at once. SmartRefreshLayout waits that many
     * milliseconds before finishing.
     */
    public SmartRefreshLayout finishRefresh(int delayed) {
        mRefreshing = false;
        finish(mHeader);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /**
     * The footer also hides at once, whatever the delay.
     */
    public SmartRefreshLayout finishLoadMore(int delayed) {
        mLoading = false;
        finish(mFooter);
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(0);
        return setNoMoreData(true);
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    private boolean canPull(float dy) {
        if (dy > mSlop) return mEnableRefresh && !mRefreshing && (mContent == null || !mContent.canScrollVertically(-1));
        return dy < -mSlop && mEnableLoadMore && !mLoading && !mNoMoreData && (mContent == null || !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = canPull(e.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - mDownY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) mDragging = canPull(dy);
                if (mDragging && mContent != null) mContent.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mContent != null) mContent.setTranslationY(0);
                if (mDragging && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy >= mTrigger) autoRefresh();
                    else if (dy <= -mTrigger) autoLoadMore();
                }
                mDragging = false;
                break;
        }
        return true;
    }
}
