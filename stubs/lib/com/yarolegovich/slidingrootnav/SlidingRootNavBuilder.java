/*
 * Stand-in for SlidingRootNavBuilder of the sliding-root-nav library
 * (com.yarolegovich.slidingrootnav), which the package registries here do not serve. inject()
 * takes the activity's content view (set by setContentView before), puts the inflated menu
 * layout under it in a SlidingRootNavLayout, and returns that layout as the SlidingRootNav.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class SlidingRootNavBuilder {

    private final Activity activity;
    private int menuLayoutRes;
    private boolean contentClickableWhenMenuOpened = true;
    private SlideGravity gravity = SlideGravity.LEFT;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(@LayoutRes int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        if (content == null) {
            throw new IllegalStateException("setContentView must be called before inject()");
        }
        contentParent.removeView(content);
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        View menu = activity.getLayoutInflater().inflate(menuLayoutRes, layout, false);
        layout.init(menu, content, gravity, contentClickableWhenMenuOpened);
        contentParent.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
