/*
 * Flattens a list of groups, each a header with optional children, into one RecyclerView item
 * sequence in which a group's header is followed by its children while that group is expanded.
 * Each group's expanded flag sits in expandStates at the same index as the group. setData replaces
 * the groups and marks every group expanded. Every adapter callback maps a flat position back to a
 * group and child through resolvePosition. Clicking a header toggles its flag and inserts or
 * removes that group's child rows. Subclasses create and bind both row kinds and receive the click
 * and expand callbacks.
 */
package com.biz.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * GVH is the type header holders are cast to for onGroupExpandChanged, and SVH the type child
 * holders are cast to for onChildClick; both casts are unchecked, so the holders returned by the
 * create methods must fit them.
 */
public abstract class SecondaryListAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Groups in display order; expandStates holds one flag per group at the same index, and the
     * two lists must stay the same length because getItemCount walks groups while resolvePosition
     * walks expandStates.
     */
    private List<ExpandableGroup> groups = new ArrayList<>();
    private List<Boolean> expandStates = new ArrayList<>();

    // Maps a flat adapter position to its group, child and view type (0 = group, 1 = child)
    private ItemPosition resolvePosition(int position) {
        ItemPosition itemPosition = new ItemPosition();
        // flatIndex is the flat position of the current group's header. Example: A expanded with 2
        // children and B expanded with 1 give rows A, A0, A1, B, B0; for position 2, flatIndex
        // becomes 3 at B, which is past 2, so the row is child 2 - (3 - 2) = 1 of A.
        int flatIndex = 0;

        int groupIndex;
        for (groupIndex = 0; groupIndex < this.expandStates.size(); ++groupIndex) {
            if (flatIndex == position) {
                itemPosition.setViewType(0);
                itemPosition.setGroupPosition(groupIndex);
                break;
            }

            // Passing the target means it lies among the previous group's children; flatIndex
            // minus that group's child count is the flat index of its first child.
            if (flatIndex > position) {
                itemPosition.setViewType(1);
                itemPosition.setGroupPosition(groupIndex - 1);
                itemPosition.setChildPosition(position - (flatIndex - this.groups.get(groupIndex - 1).getChildren().size()));
                break;
            }

            ++flatIndex;
            // A collapsed group adds only its header; null children add nothing.
            if (this.expandStates.get(groupIndex).booleanValue()) {
                flatIndex += this.groups.get(groupIndex).getChildren() == null ? 0 : this.groups.get(groupIndex).getChildren().size();
            }
        }

        // The position lies among the children of the last group
        if (groupIndex >= this.expandStates.size()) {
            // Example with the rows above: position 4 ends the loop with flatIndex 5 and
            // groupIndex 2, so it is child 4 - (5 - 1) = 0 of B.
            itemPosition.setGroupPosition(groupIndex - 1);
            itemPosition.setViewType(1);
            itemPosition.setChildPosition(position - (flatIndex - this.groups.get(groupIndex - 1).getChildren().size()));
        }

        return itemPosition;
    }


    /**
     * Adds one true per entry in groups, so groups must already be replaced before this runs.
     */
    private void fillExpandStates(List states) {
        for (int i = 0; i < this.groups.size(); ++i) {
            states.add(true);
        }

    }

    /**
     * The passed list itself becomes the groups list; all flags are rebuilt as expanded and the
     * whole list is redrawn.
     */
    private final void replaceGroups(List newGroups) {
        this.groups = newGroups;
        this.expandStates.clear();
        this.fillExpandStates(this.expandStates);
        this.notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

    public final int getItemCount() {
        // With no flags, as before the first setData, the list is empty.
        if (this.expandStates.size() == 0) {
            return 0;
        } else {
            int count = 0;

            for (int i = 0; i < this.groups.size(); ++i) {
                if (this.expandStates.get(i).booleanValue()) {
                    // An expanded group counts its header plus each child; a collapsed one counts
                    // only its header.
                    count += this.groups.get(i).getChildren() == null ? 1 : 1 + this.groups.get(i).getChildren().size();
                } else {
                    ++count;
                }
            }

            return count;
        }
    }

    public final int getItemViewType(int position) {
        // 0 for a header and 1 for a child, which onCreateViewHolder uses to choose the holder
        // factory.
        return this.resolvePosition(position).getViewType();
    }

    protected boolean isExpanded(int groupPosition) {
        return this.expandStates.get(groupPosition);
    }

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public void setData(List data) {
        this.replaceGroups(data);
    }

    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // The resolved position and group are captured by the click listeners below, so a click
        // acts on the group this row held when it was bound.
        final ItemPosition itemPosition = this.resolvePosition(position);
        final ExpandableGroup group = this.groups.get(itemPosition.getGroupPosition());
        if (itemPosition.getViewType() == 0) {
            this.onBindGroupViewHolder(holder, itemPosition.getGroupPosition());
            // Setting the listener on each bind replaces the one left by whatever row the recycled
            // holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int groupPosition = itemPosition.getGroupPosition();
                    if (!expandStates.get(groupPosition)) {
                        // The callback runs before the flag changes, so isExpanded inside it still
                        // reports the old state; the flag is then set before notifying so
                        // getItemCount already returns the new count.
                        onGroupExpandChanged(true, (GVH)holder, groupPosition, holder.getAdapterPosition());
                        expandStates.set(groupPosition, true);
                        if (group.getChildren() != null && group.children.size() > 0) {
                            // Children are inserted directly after the header, using the holder's
                            // current adapter position rather than the bind-time one.
                            notifyItemRangeInserted(holder.getAdapterPosition() + 1, group.getChildren().size());
                        }
                    } else {
                        onGroupExpandChanged(false, (GVH)holder, groupPosition, holder.getAdapterPosition());
                        expandStates.set(groupPosition, false);
                        if (group.getChildren() != null && group.children.size() > 0) {
                            // Removing the same child count that expanding inserted keeps
                            // RecyclerView's row count in step with getItemCount.
                            notifyItemRangeRemoved(holder.getAdapterPosition() + 1, group.getChildren().size());
                        }
                    }

                }
            });
        } else if (itemPosition.getViewType() == 1) {
            this.onBindChildViewHolder(holder, itemPosition.getGroupPosition(), itemPosition.getChildPosition());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onChildClick((SVH)holder, itemPosition.getGroupPosition(), itemPosition.getChildPosition(), holder.getAdapterPosition());
                }
            });
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // resolvePosition only produces types 0 and 1.
        return viewType == 0 ? this.createGroupViewHolder(parent) : (viewType == 1 ? this.createChildViewHolder(parent) : null);
    }

    public abstract void onChildClick(SVH holder, int groupPosition, int childPosition, int position);

    public abstract void onGroupExpandChanged(Boolean expanded, GVH holder, int groupPosition, int position);

    /**
     * Only the flag changes; RecyclerView is not notified, so the caller must announce the change
     * before rows are laid out again.
     */
    protected void setExpanded(int groupPosition, boolean expanded) {
        this.expandStates.set(groupPosition, expanded);
    }

    /**
     * A header with its children; children may be null, which getItemCount and the expand toggle
     * treat as having no children.
     */
    public static final class ExpandableGroup<K, V> {
        private K header;
        private List<V> children;

        public ExpandableGroup(K header, List<V> children) {
            this.header = header;
            this.children = children;
        }

        public K getHeader() {
            return this.header;
        }

        public List<V> getChildren() {
            return this.children;
        }
    }


    /**
     * Result of resolvePosition; childPosition stays -1 for header rows and viewType defaults to
     * 0.
     */
    private static class ItemPosition {
        private int groupPosition = 0;
        private int viewType;
        private int childPosition = -1;

        public ItemPosition() {
        }

        public int getGroupPosition() {
            return this.groupPosition;
        }

        public int getChildPosition() {
            return this.childPosition;
        }

        public int getViewType() {
            return this.viewType;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
