/*
 * Stand-in for PageIndicatorView of the pageindicatorview library (com.rd), which the package
 * registries here do not serve. Written from this app's callers: a row of dots, one per page
 * (setCount), with the selected page's dot drawn larger and darker (setSelection). It reads no
 * custom XML attributes.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page, centred in the view, each in a cell three radii wide with the spacing
 * between cells; the selected dot gets 1.5 times the radius, and under RTL page 0's dot is drawn
 * rightmost. Colours, the 3dp radius and the 8dp spacing are fixed here, whereas the library's
 * PageIndicatorView lets callers set them.
 */
public class PageIndicatorView extends View {

    private static final int SELECTED_COLOR = 0xFF424242;
    private static final int UNSELECTED_COLOR = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) {
            selection = Math.max(0, this.count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        if (selection < 0 || selection >= count) {
            return;
        }
        this.selection = selection;
        invalidate();
    }

    private float contentWidth() {
        return count == 0 ? 0 : count * 2 * radius * 1.5f + (count - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(radius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float cell = radius * 3;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2 + cell / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            int page = rtl ? count - 1 - i : i;
            boolean selected = page == selection;
            paint.setColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, selected ? radius * 1.5f : radius, paint);
            x += cell + spacing;
        }
    }
}
