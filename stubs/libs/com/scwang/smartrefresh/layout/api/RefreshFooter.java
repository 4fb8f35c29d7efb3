// Stand-in for SmartRefreshLayout 1.x RefreshFooter: a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Told when the no-more-data state changes. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
