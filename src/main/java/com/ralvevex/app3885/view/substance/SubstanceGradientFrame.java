/*
 * Keeps the last BrandGradient it was given and builds a new background drawable from its colors
 * each time a non-null one is set.
 */
package com.ralvevex.app3885.view.substance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient;

/**
 * FrameLayout whose background is the brand gradient, drawn from top left to bottom right.
 */
public class SubstanceGradientFrame extends FrameLayout {

    @Nullable
    private BrandGradient mGradient;

    public SubstanceGradientFrame(Context context) {
        super(context);
    }

    public SubstanceGradientFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstanceGradientFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public BrandGradient getGradient() {
        return mGradient;
    }

    /**
     * A null gradient is stored but leaves the current background in place. After that,
     * getGradient returns null while the old gradient still shows.
     */
    public void setGradient(@Nullable BrandGradient gradient) {
        mGradient = gradient;
        if (gradient != null) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors()));
        }
    }
}
