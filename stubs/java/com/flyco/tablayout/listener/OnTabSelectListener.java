/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout:FlycoTabLayout_Lib), whose support-library
 * versions are not served: told when a tab is tapped.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** Another tab than the current one was tapped, and is now the current one. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
