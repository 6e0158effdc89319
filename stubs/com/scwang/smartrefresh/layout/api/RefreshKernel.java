// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project:
// what the layout hands to its header when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
