// Stand-in for Skeleton (com.ethanhua.skeleton), written for this project:
// the entry point: Skeleton.bind(recyclerView).adapter(...).load(layout).show().
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
