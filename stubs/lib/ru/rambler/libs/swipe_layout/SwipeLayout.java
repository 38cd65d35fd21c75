/*
 * Stand-in for SwipeLayout of the rambler swipe-layout library (ru.rambler.libs.swipe_layout),
 * which the package registries here do not serve. Written from this app's callers: a row whose
 * surface slides sideways to reveal the views beside it. A child with
 * android:layout_gravity="left" (or "start") is the view revealed on the left, one with "right"
 * (or "end") the view revealed on the right, and any other child is the surface. A drag past half
 * of a side view's width leaves it open; reset() closes it at once.
 */
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;

    /** Horizontal shift of the surface: positive shows the left view, negative the right one. */
    private float offset;
    private float downX, downY, downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        if (!enabled && offset > 0) {
            reset();
        }
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
        if (!enabled && offset < 0) {
            reset();
        }
    }

    /** Closes any revealed side view at once, without animation. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = false;
        setOffset(0);
    }

    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT ? Gravity.LEFT : horizontal == Gravity.RIGHT ? Gravity.RIGHT : 0;
    }

    private View findSide(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && side(child) == side) {
                return child;
            }
        }
        return null;
    }

    private float maxOffset() {
        View left = findSide(Gravity.LEFT);
        return swipeEnabled && leftSwipeEnabled && left != null ? left.getWidth() : 0;
    }

    private float minOffset() {
        View right = findSide(Gravity.RIGHT);
        return swipeEnabled && rightSwipeEnabled && right != null ? -right.getWidth() : 0;
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int side = side(child);
            if (side == Gravity.LEFT) {
                // Sits just left of the surface: out of view until the surface moves right.
                child.setTranslationX(offset - child.getRight());
            } else if (side == Gravity.RIGHT) {
                child.setTranslationX(offset + getWidth() - child.getLeft());
            } else {
                child.setTranslationX(offset);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(Math.max(minOffset(), Math.min(maxOffset(), offset)));
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private boolean canStartDrag(float dx, float dy) {
        return swipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && (offset != 0 || (dx > 0 ? maxOffset() > 0 : minOffset() < 0));
    }

    private void startDrag() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = true;
        downOffset = offset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // While a side view is open, a touch on the surface belongs to this layout.
                return offset != 0 && onSurface(downX);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(event.getX() - downX, event.getY() - downY)) {
                    startDrag();
                    downX = event.getX();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    private boolean onSurface(float x) {
        return x >= offset && x <= getWidth() + offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return swipeEnabled || offset != 0;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(event.getX() - downX, event.getY() - downY)) {
                    startDrag();
                    downX = event.getX();
                }
                if (dragging) {
                    setOffset(Math.max(minOffset(), Math.min(maxOffset(), downOffset + event.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0) {
                        animateTo(offset > maxOffset() / 2 ? maxOffset() : 0);
                    } else {
                        animateTo(offset < minOffset() / 2 ? minOffset() : 0);
                    }
                } else if (offset != 0) {
                    // A tap on the shifted surface closes the side view.
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
