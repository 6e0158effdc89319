// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project:
// the states a refresh layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false),
    PullDownCanceled(false, false),
    ReleaseToRefresh(true, false),
    RefreshReleased(false, true),
    Refreshing(false, true),
    RefreshFinish(false, true),
    Loading(false, true),
    LoadFinish(false, true);

    private final boolean draging;
    private final boolean animating;

    RefreshState(boolean draging, boolean animating) {
        this.draging = draging;
        this.animating = animating;
    }

    /** The user's finger is moving the header. */
    public boolean isDraging() {
        return draging;
    }

    /** The layout is refreshing, loading or finishing on its own. */
    public boolean isAnimating() {
        return animating;
    }
}
