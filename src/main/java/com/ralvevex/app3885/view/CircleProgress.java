/*
 * Draws a circular outline that sweeps from 0 to 360 degrees over half a second, beginning at 90
 * degrees, which on Android's clockwise canvas is the bottom of the circle. A ValueAnimator drives
 * mProgress, each update calls invalidate, and onDraw paints an arc of that many degrees inside
 * mArcRect. onMeasure works out mArcRect once per measure pass. An optional listener is told when
 * the sweep reaches the full circle, and stopAnimation resets the arc to empty.
 */
package com.ralvevex.app3885.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private static final int ANIMATION_DURATION = 500;
    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;
    private static final int START_ANGLE = 90;
    /**
     * Worked out once, when the class loads, from the system display density and truncated to an
     * int. With a density of 2 this gives 4 px, so PADDING is 16 px.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = ARC_WIDTH_PX * 4;

    private ValueAnimator mProgressAnimator;
    private Paint mCirclePaint;
    private RectF mArcRect = new RectF();
    private float mProgress = 0;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        // The cast truncates rather than rounds: at a density of 1.5, 2 dp gives 3 px, but 3 dp
        // gives 4 px, not 5.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The square side is the smaller of the two measured sizes minus the left padding only.
        // For example, with width 200, height 100, no padding and a PADDING of 16, the side is 100
        // and the radius is 50. Then left = 200/2 - 50 = 50 and top = 100/2 - 50 = 0, so the
        // rectangle is (66, 16, 134, 84).
        int dimension = Math.min(
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec),
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec))
                - getPaddingLeft();
        // Despite its name, cX holds half the height and cY holds half the width. Each is an
        // integer division done before conversion to float.
        float cX = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) / 2;
        float cY = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) / 2;
        float radius = dimension / 2;
        float left = cY - radius;
        float top = cX - radius;
        mArcRect.set(left + PADDING, top + PADDING, dimension + left - PADDING, dimension + top - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With useCenter set to false, only the stroke outline of the arc is drawn, with no wedge
        // back to the centre.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Clearing old listeners first keeps repeated starts from stacking several update handlers
        // on the one shared animator.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Integer) animation.getAnimatedValue();
                // The end callback fires on the update whose animated value equals 360, so it
                // depends on the final frame reporting the end value.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // The progress is reset and redrawn before the animator is cancelled, so the circle shows
        // as empty at once.
        mProgress = 0;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mOnAnimationEndListener = listener;
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }
}
