// Stand-in for SmartRefreshLayout 1.x RefreshInternal: what a header or footer view is told.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    /** The view the layout shows (usually the implementation itself). */
    View getView();

    /** While dragging: percent is the drag distance over the trigger distance. */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** Refreshing or loading has started. */
    default void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Refreshing or loading has finished; the return value is unused. */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
