/*
 * Switches the toolbar between a drawer indicator and an up arrow through a drawer toggle that
 * subclasses must assign, because the constructor leaves it unset. turnOn shows the indicator,
 * hides the up arrow, resyncs the toggle and applies the template's icon when one is given.
 * turnOff shows the up arrow instead and resyncs.
 */
package com.ralvevex.app3885.activity.menu.actionbarcontroller;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app3885.view.navigationdrawer.ActionBarDrawerToggle;

public class BaseActionBarController {

    protected final AppCompatActivity mActivity;
    protected final Toolbar mToolbar;
    protected final AbstractMenuTemplate mTemplate;
    /**
     * Both switch methods dereference this, so it must be set before either of them is called.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    BaseActionBarController(AppCompatActivity activity, final Toolbar toolbar, AbstractMenuTemplate menuTemplate) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = menuTemplate;
    }

    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerToggle.syncState();
        int drawerIconId = mTemplate.drawerIconId();
        // A zero id leaves in place the icon that syncState just set.
        if (0 != drawerIconId) {
            mToolbar.setNavigationIcon(drawerIconId);
        }
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    public interface OnMenuClosedListener {
        void onMenuClosed();
    }
}
