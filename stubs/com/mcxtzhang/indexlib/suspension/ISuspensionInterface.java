// Stand-in for IndexBar (com.mcxtzhang.indexlib), written for this project:
// an item of a list grouped under floating titles.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether this item belongs to a titled group. */
    boolean isShowSuspension();

    /** The title of the item's group. */
    String getSuspensionTag();
}
