/*
 * Adapts a SlidingRootNav to SideMenu: reading the flag asks the library, and assigning true or
 * false opens or closes its menu.
 */
package com.ralvevex.app3885.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav): SideMenu {

    override var isMenuOpen: Boolean
    get() = slidingRootNav.isMenuOpened
    set(value) {
        if (value) {
            slidingRootNav.openMenu()
        } else {
            slidingRootNav.closeMenu()
        }
    }
}
