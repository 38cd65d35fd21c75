/*
 * Stand-in for CardStackView of the card-stack-view library (com.yuyakaido.android.cardstackview),
 * which the package registries here do not serve. Written from this app's callers: it shows the
 * adapter's items as a stack, the top card (getTopIndex) in front and the next two smaller behind
 * it. Dragging the top card far enough swipes it away and the next one comes to the top; a shorter
 * drag springs back; a tap is a click. Each step is told to the CardEventListener.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        /**
         * Nothing in this stub ever calls onCardReversed, because it has no reverse(); in the
         * library, reverse() brings back the last swiped card and then reports it through this
         * callback.
         */
        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_CARDS = 3;
    private static final float SWIPE_THRESHOLD = 0.3f;
    private static final long ANIMATION_MS = 200;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };
    private final int touchSlop;
    private final float stackOffset;

    private BaseAdapter adapter;
    private CardEventListener listener;
    private int topIndex;
    private boolean swipeEnabled = true;
    private View topCard;
    private boolean dragging;
    private boolean animating;
    private float downX, downY;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stackOffset = 8 * context.getResources().getDisplayMetrics().density;
    }

    /** Shows the adapter's items from the first one. */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topIndex = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    /** Index of the card on top; equals the item count once every card has been swiped. */
    public int getTopIndex() {
        return topIndex;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    private void showCards() {
        removeAllViews();
        topCard = null;
        if (adapter == null) {
            return;
        }
        int last = Math.min(adapter.getCount(), topIndex + VISIBLE_CARDS) - 1;
        // Added back to front, so the top card is drawn last.
        for (int index = last; index >= topIndex; index--) {
            View card = adapter.getView(index, null, this);
            int depth = index - topIndex;
            float scale = 1f - 0.05f * depth;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(stackOffset * depth);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (depth == 0) {
                topCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(event)) {
                    startDrag();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    private boolean canDrag(MotionEvent event) {
        return swipeEnabled && topCard != null && !animating
                && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return topCard != null && !animating;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(event)) {
                    startDrag();
                }
                if (dragging) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    topCard.setRotation(20f * dx / getWidth());
                    if (listener != null) {
                        listener.onCardDragging(percent(dx, getWidth()), percent(dy, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(event.getX() - downX, event.getY() - downY);
                } else if (topCard != null && !animating && listener != null) {
                    listener.onCardClicked(topIndex);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(0, 0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private static float percent(float distance, int size) {
        return size == 0 ? 0 : Math.max(-1f, Math.min(1f, distance / size));
    }

    private void release(float dx, float dy) {
        final View card = topCard;
        float px = percent(dx, getWidth());
        float py = percent(dy, getHeight());
        if (Math.max(Math.abs(px), Math.abs(py)) < SWIPE_THRESHOLD) {
            animating = true;
            card.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIMATION_MS)
                    .withEndAction(() -> {
                        animating = false;
                        if (listener != null) {
                            listener.onCardMovedToOrigin();
                        }
                    });
            return;
        }
        final SwipeDirection direction;
        if (Math.abs(px) >= Math.abs(py)) {
            direction = px < 0 ? SwipeDirection.LEFT : SwipeDirection.RIGHT;
        } else {
            direction = py < 0 ? SwipeDirection.TOP : SwipeDirection.BOTTOM;
        }
        // Carries the card on along its drag until it is off the view.
        float factor = 2f / Math.max(Math.abs(px), Math.abs(py));
        animating = true;
        card.animate().translationX(dx * factor).translationY(dy * factor).setDuration(ANIMATION_MS)
                .withEndAction(() -> {
                    animating = false;
                    topIndex++;
                    showCards();
                    if (listener != null) {
                        listener.onCardSwiped(direction);
                    }
                });
    }
}
