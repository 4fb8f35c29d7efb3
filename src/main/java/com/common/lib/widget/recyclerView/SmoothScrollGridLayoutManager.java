/*
 * Replaces the default smooth scroll with a LinearSmoothScroller that snaps vertically to start.
 * The target item ends up aligned with the top edge instead of just scrolled into view.
 */
package com.common.lib.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/** GridLayoutManager whose smoothScrollToPosition snaps the target to the top. */
public class SmoothScrollGridLayoutManager extends GridLayoutManager {
    public SmoothScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller s = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the child's top with the list's top; the default
                // SNAP_TO_ANY scrolls only as far as needed.
                return SNAP_TO_START;
            }
        };
        s.setTargetPosition(position);
        // The RecyclerView runs the scroller until the target position is laid out and placed.
        startSmoothScroll(s);
    }
}
