/*
 * Builds the body of the marketing dialog: a vertical column padded 15dp on each side, holding an
 * inflated message layout followed by a positive and a negative button. Each button comes from its
 * own layout and has its background fill recoloured, the positive with the brand color and the
 * negative with a fixed light color. The setters fill in text and click listeners after
 * construction.
 */
package com.ralvevex.app3885.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.ralvevex.app3885.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;

    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");

        setOrientation(VERTICAL);

        int sidePadding = dp2px(SIDE_PADDING_DP);
        setPadding(sidePadding, sidePadding, sidePadding, sidePadding);

        // Inflating with this as root attaches the layout and returns this, so the message view is
        // found among this view's children. The buttons are added afterwards so they sit below it.
        View contentView = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = contentView.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup parent, int textColor) {
        return createMarketingDialogButton(
                context,
                parent,
                textColor,
                R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup parent) {
        return createMarketingDialogButton(
                context,
                parent,
                Color.parseColor("#f6f6f6"),
                R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(Context context, ViewGroup parent, int textColor, @LayoutRes int layoutId) {
        LayoutInflater layoutInflator = LayoutInflater.from(context);
        // Inflated against parent to get its layout params but not attached; the caller adds the
        // button itself.
        TextView button = (TextView) layoutInflator.inflate(layoutId, parent, false);

        // The button layouts must use a shape background, or this cast throws ClassCastException.
        // Despite the parameter name, the color fills the background, and a zero-width stroke
        // removes any border.
        GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
        buttonBackground.setColor(textColor);
        buttonBackground.setStroke(0, 0);

        return button;
    }


    public void setMessage(@StringRes int resId) {
        mMessageView.setText(resId);
    }

    public void setPositiveButton(@StringRes int resId, OnClickListener listener) {
        mPositiveButton.setText(resId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(@StringRes int resId, OnClickListener listener) {
        mNegativeButton.setText(resId);
        mNegativeButton.setOnClickListener(listener);
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23px.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
