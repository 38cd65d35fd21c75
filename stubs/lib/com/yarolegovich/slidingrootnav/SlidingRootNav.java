/*
 * Stand-in for SlidingRootNav of the sliding-root-nav library (com.yarolegovich.slidingrootnav),
 * which the package registries here do not serve. A menu under the activity's content that is
 * uncovered by sliding the content aside. Only what this app calls.
 */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    /** Slides the content aside (animated), uncovering the menu. */
    void openMenu();

    /** Slides the content back over the menu (animated). */
    void closeMenu();

    /** While locked, the menu cannot be dragged open or closed by the user. */
    void setMenuLocked(boolean locked);

    SlidingRootNavLayout getLayout();
}
