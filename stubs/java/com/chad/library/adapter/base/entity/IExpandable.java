/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), whose support-library
 * versions are not served: an item with children that the adapter can show below it or hide.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** The children, or null for an item that has never been given any. */
    List<T> getSubItems();

    /** Depth in the tree: 0 for a root, larger numbers deeper down. */
    int getLevel();
}
