/*
 * Swaps between XML content and one generated status view. It hides the content's visible children
 * and adds the status view full-size on top. Every public show method goes through show(), which
 * keeps mHidden and mStatusView in step so the content comes back exactly as it was.
 */
package com.common.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either its content (the children declared in XML) or one status view: loading, empty
 * (a given view or a default text) or network error (a text whose click is the retry).
 */
public class MultipleStatusView extends FrameLayout {
    /**
     * Holds the children that were visible when the first status view appeared. Only these are
     * made visible again, so children the layout hid itself stay hidden.
     */
    private final List<View> mHidden = new ArrayList<>();
    private View mStatusView;
    private OnClickListener mRetryListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(new ProgressBar(getContext()));
    }

    public void showEmpty(View emptyView) {
        show(emptyView != null ? emptyView : text(R.string.lib_status_empty));
    }

    public void showNoNetwork() {
        TextView v = text(R.string.lib_status_error);
        // The listener is read at click time, so setOnRetryClickListener may be called before or
        // after showNoNetwork.
        v.setOnClickListener(x -> {
            if (mRetryListener != null) mRetryListener.onClick(x);
        });
        show(v);
    }

    private TextView text(int res) {
        TextView v = new TextView(getContext());
        v.setText(res);
        v.setGravity(Gravity.CENTER);
        return v;
    }

    private void show(View status) {
        // Only the first switch away from content records the hidden children. Later switches just
        // swap one status view for another, since the content is already gone.
        if (mStatusView != null) {
            removeView(mStatusView);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c.getVisibility() == VISIBLE) {
                    mHidden.add(c);
                    c.setVisibility(GONE);
                }
            }
        }
        mStatusView = status;
        if (status == null) {
            // showContent passes null, which restores exactly the recorded children and empties
            // the list for the next switch.
            for (View c : mHidden) c.setVisibility(VISIBLE);
            mHidden.clear();
        } else {
            // A caller-supplied empty view may still have another parent, and addView throws
            // IllegalStateException for a child that already has one.
            if (status.getParent() != null) ((ViewGroup) status.getParent()).removeView(status);
            addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }
}
