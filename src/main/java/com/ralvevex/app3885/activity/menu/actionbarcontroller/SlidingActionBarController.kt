/*
 * Drives a SlidingRootNav menu from the toolbar. A drawer toggle is built on the drawer layout and
 * synced but is not added as a drawer listener. Instead, open and close events come from a
 * drag-state listener on the sliding root's layout. turnOn unlocks the menu and makes the
 * navigation button open it. turnOff locks the menu and makes the button pop the fragment back
 * stack.
 */
package com.ralvevex.app3885.activity.menu.actionbarcontroller

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app3885.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener

import org.greenrobot.eventbus.EventBus

internal class SlidingActionBarController(activity: AppCompatActivity, drawer: AnimationSpeedDrawerLayout,
                                          private val mSlidingRoot: SlidingRootNav, toolbar: Toolbar, template: AbstractMenuTemplate, onMenuClosedListener: OnMenuClosedListener) :
        BaseActionBarController(activity, toolbar, template) {

    init {
        mDrawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER)
        mDrawerToggle.syncState()

        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {

            // Hiding the keyboard when the drag starts keeps it off screen while the menu moves.
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            // The isMenuOpened argument is ignored and the state is read from mSlidingRoot. A drag
            // that ends with the menu open posts DrawerOpenedEvent, and one that ends closed
            // notifies the listener.
            override fun onDragEnd(isMenuOpened: Boolean) {
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }

        })
    }

    override fun turnOn() {
        super.turnOn()
        mSlidingRoot.setMenuLocked(false)
        // This replaces the back-stack handler set by turnOff. The isMenuClosed check means a tap
        // does nothing unless the menu is closed.
        mToolbar.setNavigationOnClickListener {
            if (mSlidingRoot.isMenuClosed) {
                mSlidingRoot.openMenu()
            }
        }
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.setMenuLocked(true)
        // This lambda replaces the open-menu handler installed by turnOn.
        mToolbar.setNavigationOnClickListener { mActivity.supportFragmentManager.popBackStack() }
    }

}
