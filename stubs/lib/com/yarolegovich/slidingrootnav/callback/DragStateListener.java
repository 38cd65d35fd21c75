/*
 * Stand-in for DragStateListener of the sliding-root-nav library (com.yarolegovich.slidingrootnav),
 * which the package registries here do not serve. Told when the menu starts moving (a drag, or an
 * animated open or close) and when it comes to rest.
 */
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
