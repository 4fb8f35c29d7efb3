// Stand-in for SmartRefreshLayout 1.x RefreshLayout (implemented by SmartRefreshLayout).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();
}
