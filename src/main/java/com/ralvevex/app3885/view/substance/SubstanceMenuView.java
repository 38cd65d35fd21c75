/*
 * Wraps an inflated icon-and-label layout in a horizontal row. Both child views are looked up once
 * in the constructor and kept final. Callers set the icon and text from resources and toggle
 * visibility with a boolean.
 */
package com.ralvevex.app3885.view.substance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ralvevex.app3885.R;

/**
 * A small Substance menu button: an icon followed by a label, e.g. "Edit" on a selected chat
 * message.
 */
public class SubstanceMenuView extends LinearLayout {

    private final ImageView mIconView;
    private final TextView mTextView;

    /**
     * Delegates to the two-argument constructor with no attributes, which does the inflation.
     */
    public SubstanceMenuView(Context context) {
        this(context, null);
    }

    public SubstanceMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_substance_menu, this);
        mIconView = findViewById(R.id.substance_menu_icon);
        mTextView = findViewById(R.id.substance_menu_text);
    }

    public void setText(@StringRes int textRes) {
        mTextView.setText(textRes);
    }

    public void setIcon(@DrawableRes int iconRes) {
        mIconView.setImageResource(iconRes);
    }

    /**
     * Only VISIBLE counts. INVISIBLE and GONE both return false, and setVisible(false) always uses
     * GONE, so the button gives up its space.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
