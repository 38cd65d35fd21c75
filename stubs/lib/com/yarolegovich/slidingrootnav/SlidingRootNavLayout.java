/*
 * Stand-in for SlidingRootNavLayout of the sliding-root-nav library
 * (com.yarolegovich.slidingrootnav), which the package registries here do not serve. Holds the
 * menu under the activity's content and slides (and slightly shrinks) the content aside to
 * uncover it: by openMenu/closeMenu, or by the user dragging from the menu's edge of the screen
 * (or dragging the content back while open). Tells DragStateListeners when the movement starts
 * and when it comes to rest.
 */
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final long ANIMATION_MS = 250;
    private static final float MIN_SCALE = 0.8f;

    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final int touchSlop;
    private final float edgeSize;
    private final float maxDragDistance;
    private final Rect hitRect = new Rect();

    private View menuView;
    private View contentView;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private boolean locked;

    private float progress;
    private boolean moving;
    private ValueAnimator animator;

    private boolean dragging;
    private float downX, downY, downProgress;

    public SlidingRootNavLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = 24 * density;
        maxDragDistance = 240 * density;
    }

    void init(View menu, View content, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        this.menuView = menu;
        this.contentView = content;
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        addView(menu);
        addView(content);
        applyProgress(0f);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    public void removeDragStateListener(DragStateListener listener) {
        dragStateListeners.remove(listener);
    }

    @Override
    public boolean isMenuClosed() {
        return progress == 0f;
    }

    @Override
    public boolean isMenuOpened() {
        return progress == 1f;
    }

    @Override
    public void openMenu() {
        animateTo(1f);
    }

    @Override
    public void closeMenu() {
        animateTo(0f);
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    private int direction() {
        return gravity == SlideGravity.LEFT ? 1 : -1;
    }

    private float dragDistance() {
        return getWidth() > 0 ? Math.min(maxDragDistance, getWidth() * 0.75f) : maxDragDistance;
    }

    private void applyProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        if (contentView == null) {
            return;
        }
        // The shrink to 0.8 and the slide of up to 240dp (or three quarters of the width) are
        // fixed here, while the library takes the scale and the distance from builder settings
        // (withRootViewScale, withDragDistance).
        float scale = 1f - (1f - MIN_SCALE) * progress;
        contentView.setPivotX(gravity == SlideGravity.LEFT ? 0 : contentView.getWidth());
        contentView.setPivotY(contentView.getHeight() / 2f);
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
        contentView.setTranslationX(direction() * dragDistance() * progress);
        menuView.setVisibility(progress > 0f ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> applyProgress(progress));
    }

    private void startMoving() {
        if (!moving) {
            moving = true;
            for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
                listener.onDragStart();
            }
        }
    }

    private void stopMoving() {
        if (moving) {
            moving = false;
            boolean opened = isMenuOpened();
            for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
                listener.onDragEnd(opened);
            }
        }
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (progress == target) {
            stopMoving();
            return;
        }
        startMoving();
        final ValueAnimator anim = ValueAnimator.ofFloat(progress, target);
        anim.setDuration(ANIMATION_MS);
        anim.addUpdateListener(a -> applyProgress((Float) a.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                applyProgress(target);
                stopMoving();
            }
        });
        animator = anim;
        anim.start();
    }

    private boolean isOnContent(float x, float y) {
        contentView.getHitRect(hitRect);
        return hitRect.contains((int) x, (int) y);
    }

    private boolean canStartDrag(float dx, float dy) {
        if (locked || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (isMenuClosed() && (animator == null)) {
            boolean fromEdge = gravity == SlideGravity.LEFT ? downX <= edgeSize : downX >= getWidth() - edgeSize;
            return fromEdge && dx * direction() > 0;
        }
        return isOnContent(downX, downY);
    }

    private void startDrag() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = true;
        downProgress = progress;
        startMoving();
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
                // While the menu is open, the content only takes touches if the builder said so.
                return !isMenuClosed() && !contentClickableWhenMenuOpened && isOnContent(downX, downY);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return !locked || !isMenuClosed();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(event.getX() - downX, event.getY() - downY)) {
                    startDrag();
                    downX = event.getX();
                }
                if (dragging) {
                    applyProgress(downProgress + (event.getX() - downX) * direction() / dragDistance());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(progress >= 0.5f ? 1f : 0f);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !isMenuClosed()
                        && isOnContent(event.getX(), event.getY())) {
                    // A tap on the shifted content closes the menu.
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }
}
