/*
 * Drives a button's look from one progress number. setProgress maps the number to a state. A move
 * into or out of PROGRESS runs a ValueAnimator that changes mMorphFraction between 0 and 1; other
 * changes swap text and colour at once. While mMorphing is set, setProgress only stores the
 * number. The end listener clears the flag, applies text and colour, and hands the button to that
 * morph's StateManager. onDraw draws the plain button, a shrinking pill during a morph, or the arc
 * in PROGRESS.
 */
package com.ralvevex.app3885.view.cpb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ralvevex.app3885.R;

/**
 * Button with four states chosen by its progress: 0 idle (its own text on the filled colour),
 * 1..99 in progress (the button shrinks to a circle with a spinning arc), 100 complete (a green
 * button with the complete text) and -1 error (a red button with the error text). The shrink runs
 * as an animation; a progress set while it runs is applied when it ends (StateManager).
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    /**
     * Any value from 1 to 99 selects PROGRESS. In determinate mode 50 draws a half circle; in
     * indeterminate mode the value does not change the drawing.
     */
    private static final int INDETERMINATE_STATE_PROGRESS = 50;
    private static final long MORPH_DURATION = 300L;

    private enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final GradientDrawable mBackground = new GradientDrawable();

    private State mState = State.IDLE;
    private int mProgress = IDLE_STATE_PROGRESS;
    private boolean mIndeterminateProgressMode;
    private boolean mMorphing;
    private float mMorphFraction;
    private int mFilledColor;
    private int mCompleteColor;
    private int mErrorColor;
    private CharSequence mIdleText;
    private StateManager mStateManager;
    private ValueAnimator mMorphAnimator;

    public CircularProgressButton(Context context) {
        super(context);
        init(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mFilledColor = context.getResources().getColor(R.color.cpb_idle_color);
        mCompleteColor = context.getResources().getColor(R.color.cpb_complete_color);
        mErrorColor = context.getResources().getColor(R.color.cpb_error_color);
        // The superclass constructor has already applied the XML text, so that text becomes the
        // idle text.
        mIdleText = getText();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke and corner radius scale with screen density: at density 2 the stroke is 6 px and
        // the corners 8 px.
        mArcPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 3);
        mBackground.setCornerRadius(context.getResources().getDisplayMetrics().density * 4);
        mBackground.setColor(mFilledColor);
        setBackground(mBackground);
    }

    /**
     * Any progress between 1 and 99 then shows the spinning circle rather than a measured one.
     */
    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * The colour of the idle button and of the progress arc.
     */
    public void setFilledStyle(int color) {
        mFilledColor = color;
        updateBackground();
    }

    /**
     * The text shown in the idle state (shown at once when the button is idle).
     */
    public void setIdleText(CharSequence text) {
        mIdleText = text;
        if (mState == State.IDLE) {
            setText(text);
        }
    }

    public void setProgressStart() {
        setProgress(INDETERMINATE_STATE_PROGRESS);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mMorphing) {
            // Applied by StateManager.checkState once the running morph ends.
            return;
        }
        State newState;
        // For example, 0 gives IDLE, 100 or 150 gives COMPLETE, -1 or -5 gives ERROR, and 1 to 99
        // gives PROGRESS.
        if (progress == IDLE_STATE_PROGRESS) {
            newState = State.IDLE;
        } else if (progress >= SUCCESS_STATE_PROGRESS) {
            newState = State.COMPLETE;
        } else if (progress < IDLE_STATE_PROGRESS) {
            newState = State.ERROR;
        } else {
            newState = State.PROGRESS;
        }
        if (newState == mState) {
            // Staying in one state only redraws, so a new value inside PROGRESS changes the arc
            // without a morph.
            invalidate();
            return;
        }
        if (mState == State.IDLE) {
            // Saving the shown text when leaving IDLE means a return to IDLE restores it, even if
            // it was set with setText directly.
            mIdleText = getText();
        }
        State oldState = mState;
        mState = newState;
        // No second tap while the request runs.
        setClickable(newState != State.PROGRESS);
        // IDLE, COMPLETE and ERROR swap among themselves without animation; only entering or
        // leaving PROGRESS morphs.
        if (newState == State.PROGRESS) {
            setText("");
            morph(0f, 1f);
        } else if (oldState == State.PROGRESS) {
            morph(1f, 0f);
        } else {
            applyStateText();
            updateBackground();
        }
    }

    private void morph(float from, float to) {
        if (mMorphAnimator != null) {
            mMorphAnimator.cancel();
        }
        mStateManager = new StateManager(this);
        mMorphing = true;
        mMorphAnimator = ValueAnimator.ofFloat(from, to);
        mMorphAnimator.setDuration(MORPH_DURATION);
        mMorphAnimator.addUpdateListener(animation -> {
            // Each frame stores the fraction for onDraw, and updateBackground invalidates the view
            // so it is redrawn.
            mMorphFraction = (float) animation.getAnimatedValue();
            updateBackground();
        });
        final OnAnimationEndListener endListener = () -> {
            mMorphing = false;
            // Snapping to the target makes drawing after the end independent of the last frame's
            // value.
            mMorphFraction = to;
            applyStateText();
            updateBackground();
            // Runs after mMorphing is cleared, so a progress applied from here goes through the
            // state mapping instead of being stored again.
            mStateManager.checkState(CircularProgressButton.this);
        };
        mMorphAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                endListener.onAnimationEnd();
            }
        });
        mMorphAnimator.start();
    }

    private void applyStateText() {
        switch (mState) {
            case IDLE:
                setText(mIdleText);
                break;
            case COMPLETE:
                setText(R.string.cpb_complete_text);
                break;
            case ERROR:
                setText(R.string.cpb_error_text);
                break;
            default:
                setText("");
                break;
        }
    }

    private void updateBackground() {
        int color;
        switch (mState) {
            case COMPLETE:
                color = mCompleteColor;
                break;
            case ERROR:
                color = mErrorColor;
                break;
            case PROGRESS:
                color = Color.TRANSPARENT;
                break;
            default:
                color = mFilledColor;
                break;
        }
        // The drawable stays transparent during any morph and in PROGRESS, because onDraw paints
        // the shape itself then.
        mBackground.setColor(mMorphing || mState == State.PROGRESS ? Color.TRANSPARENT : color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The normal text and background are drawn only outside PROGRESS and outside a morph;
        // during the morph back the custom pill is drawn even though mState has already changed.
        if (mState != State.PROGRESS && !mMorphing) {
            super.onDraw(canvas);
            return;
        }
        // The button's rectangle shrinks towards a circle of the button's height.
        float width = getWidth();
        float height = getHeight();
        float size = Math.min(width, height);
        // With width 300 and height 100, size is 100. Fraction 0 gives a 300-wide pill at left 0,
        // 0.5 gives 200 at left 50, and 1 gives a centred 100 by 100 circle.
        float rectWidth = width - (width - size) * mMorphFraction;
        float left = (width - rectWidth) / 2f;
        float inset = mArcPaint.getStrokeWidth();
        mArcPaint.setColor(mFilledColor);
        if (mMorphing) {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(mFilledColor);
            // Alpha goes from 255 at fraction 0 to 0 at fraction 1, so the pill fades as it
            // shrinks and reappears on the way back. No arc is drawn during a morph.
            fill.setAlpha((int) (255 * (1f - mMorphFraction)));
            canvas.drawRoundRect(left, 0, left + rectWidth, height, height / 2f, height / 2f, fill);
            return;
        }
        // A square of the smaller side, centred horizontally and inset by the stroke width so the
        // stroke is not clipped at the edges.
        mArcRect.set((width - size) / 2f + inset, inset, (width + size) / 2f - inset, size - inset);
        float sweep;
        float start;
        if (mIndeterminateProgressMode) {
            long time = SystemClock.uptimeMillis();
            // The start angle turns once a second (250 ms into a second gives 90°), and the sweep
            // swings between 90° and 270°. postInvalidateOnAnimation keeps frames coming while
            // this state lasts.
            start = (time % 1000L) * 360f / 1000f;
            sweep = 90f + 180f * (float) Math.abs(Math.sin(time / 700.0));
            postInvalidateOnAnimation();
        } else {
            start = -90f;
            // Starts at the top and runs clockwise: a progress of 25 sweeps 90°.
            sweep = 360f * mProgress / SUCCESS_STATE_PROGRESS;
        }
        canvas.drawArc(mArcRect, start, sweep, false, mArcPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mMorphAnimator != null) {
            // end(), unlike cancel(), jumps to the final value and runs the end listener, so
            // mMorphing is not left set after detaching.
            mMorphAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
