package com.ralvevex.app3885.view.substance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient;

/**
 * The Substance app bar: the screen's toolbar (a child given in the screen's layout) over a brand
 * gradient, followed by a large title that scrolls away when the content scrolls. The title can
 * be turned off, and the bar collapsed to the toolbar alone.
 */
public class SubstanceToolbarLayout extends AppBarLayout {

    private final TextView mTitleView;
    @Nullable
    private BrandGradient mGradient;

    public SubstanceToolbarLayout(Context context) {
        this(context, null);
    }

    public SubstanceToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = (TextView) inflate(context, R.layout.view_substance_toolbar_title, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setScrollFlags(LayoutParams.SCROLL_FLAG_SCROLL | LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        mTitleView.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title goes below the toolbar that the screen's layout put inside.
        addView(mTitleView);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(@Nullable CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * Hides the large title; only the toolbar shows.
     */
    public void setTitleDisable() {
        mTitleView.setVisibility(View.GONE);
    }

    public void collapseToolbar() {
        setExpanded(false, false);
    }

    @Nullable
    public BrandGradient getGradient() {
        return mGradient;
    }

    public void setGradient(@Nullable BrandGradient gradient) {
        mGradient = gradient;
        if (gradient != null) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors()));
        }
    }
}
