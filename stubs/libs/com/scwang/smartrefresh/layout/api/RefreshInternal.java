// Stand-in for SmartRefreshLayout 1.x RefreshInternal: what a header or footer view is told.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    /** The view the layout shows (usually the implementation itself). */
    View getView();
}
