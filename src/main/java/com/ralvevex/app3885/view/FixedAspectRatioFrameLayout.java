/*
 * A FrameLayout that forces itself to a fixed width-to-height ratio, 4:3 by default or as set by
 * XML attributes or setAspectRatio. onMeasure fits the largest box of that ratio inside the sizes
 * it is offered. It then measures the children with exact specs for that box.
 */
package com.ralvevex.app3885.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app3885.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    /**
     * The view built only from a Context skips init, so it keeps these 4:3 defaults.
     */
    private int mAspectRatioWidth = 4;
    private int mAspectRatioHeight = 3;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init (context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init (context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // The attributes are read by position in the styleable array: index 1 becomes the width
        // ratio and index 0 the height ratio. These positions follow the attribute order in the
        // styleable declaration.
        mAspectRatioWidth = array.getInt(1, 4);
        mAspectRatioHeight = array.getInt(0, 3);
        array.recycle();
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        mAspectRatioWidth = widthRatio;
        mAspectRatioHeight = heightRatio;
        // The new ratio only takes effect on the next measure pass, which requestLayout schedules.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // This uses integer arithmetic, so results are truncated. A width ratio of zero makes the
        // division throw ArithmeticException.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
        int finalWidth, finalHeight;
        // For example, if the view is offered 400 x 200 at 4:3, the matched height of 300 does not
        // fit. The height is capped at 200 and the width becomes 200 * 4 / 3 = 266.
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight ;
        }
        else {
            finalWidth = originalWidth ;
            finalHeight = calculatedHeight;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
