/*
 * Stand-in for the rtl-viewpager library (com.duolingo.open.rtlviewpager), which the package
 * registries here do not serve. Written from this app's callers: a ViewPager whose pages run from
 * right to left when its layout direction is RTL. It mirrors itself horizontally and mirrors each
 * page back, so page 0 sits on the right and the next page comes in from the left, while positions,
 * the adapter and page-change events stay the plain ViewPager ones (0 is the first page).
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    private boolean mirrored;

    public RtlViewPager(Context context) {
        this(context, null);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDirection();
    }

    private boolean isRtl() {
        if (ViewCompat.isLayoutDirectionResolved(this)) {
            return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private void applyDirection() {
        mirrored = isRtl();
        float scale = mirrored ? -1f : 1f;
        setScaleX(scale);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(scale);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setScaleX(mirrored ? -1f : 1f);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (isRtl() != mirrored) {
            applyDirection();
        }
    }
}
