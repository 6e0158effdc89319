// Stand-in for Skeleton (com.ethanhua.skeleton), written for this project:
// a placeholder screen that can be shown over a view and hidden again.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
