/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), whose support-library
 * versions are not served: an item that tells a multi-type adapter which layout it is shown with.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type; a multi-type adapter inflates the layout registered for it. */
    int getItemType();
}
