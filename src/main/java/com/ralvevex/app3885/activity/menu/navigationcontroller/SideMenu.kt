/*
 * Lets callers read or set whether a side menu is open.
 */
package com.ralvevex.app3885.activity.menu.navigationcontroller

interface SideMenu {

    var isMenuOpen: Boolean
}
