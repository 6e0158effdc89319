/*
 * Lets an adapter supply the inner list to ParentRecyclerView.
 */
package com.biz.widget.nesterecyclerview;

public interface ChildRecyclerProvider {
    ChildRecyclerView getChildView();
}
