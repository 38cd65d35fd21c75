/*
 * Connects a drawer layout to the toolbar through a drawer toggle whose open callback hides the
 * keyboard and posts a DrawerOpenedEvent on the default EventBus, and whose close callback
 * notifies the menu-closed listener. turnOn unlocks the drawer and leaves navigation clicks to the
 * toggle; turnOff locks the drawer closed and routes navigation clicks to onClick, which pops the
 * fragment back stack.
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

import org.greenrobot.eventbus.EventBus

internal class DrawerActionBarController(activity: AppCompatActivity, private val mDrawer: AnimationSpeedDrawerLayout, toolbar: Toolbar, template: AbstractMenuTemplate, onMenuClosedListener: OnMenuClosedListener) :
        BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        // mDrawerToggle is a field of BaseActionBarController; it is assigned here so turnOn and
        // turnOff find it already set.
        mDrawerToggle = object : ActionBarDrawerToggle(activity, mDrawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }

        }
        // Registering the toggle as a drawer listener is what makes the overridden open and close
        // callbacks above run.
        mDrawer.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()
    }

    override fun turnOn() {
        super.turnOn()
        // Clearing the listener removes the back-stack handler installed by turnOff.
        mDrawerToggle.setToolbarNavigationClickListener(null)
        mDrawer.setDrawerLockMode(0) // unlocked
    }

    override fun turnOff() {
        super.turnOff()
        // Passing this sends navigation clicks to onClick below.
        mDrawerToggle.setToolbarNavigationClickListener(this)
        mDrawer.setDrawerLockMode(1) // locked closed
    }

    /**
     * popBackStack only schedules the pop; the fragment transaction is reversed later, not during
     * this call.
     */
    override fun onClick(v: View) = mActivity.supportFragmentManager.popBackStack()

}
