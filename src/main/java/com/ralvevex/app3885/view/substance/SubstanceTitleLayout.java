/*
 * Builds a vertical header by inflating the picture, title and location views once in the
 * constructor. Callers load the picture through getImageView and set the texts. setCollapsible
 * takes effect only once the view sits inside an AppBarLayout.
 */
package com.ralvevex.app3885.view.substance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import com.ralvevex.app3885.R;

/**
 * Header of a Substance profile or business page: a round picture, the name and, below it, the
 * location (hidden while there is none).
 */
public class SubstanceTitleLayout extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mLocationView;

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_substance_title_layout, this);
        mImageView = findViewById(R.id.substance_title_image);
        mTitleView = findViewById(R.id.substance_title);
        mLocationView = findViewById(R.id.substance_title_location);
    }

    /**
     * This class never sets an image itself; the caller loads one into the view returned here.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setTitle(@Nullable CharSequence title) {
        mTitleView.setText(title);
    }

    public void setLocation(@Nullable CharSequence location) {
        mLocationView.setText(location);
        // Hidden for null or empty text. For example, "" gives GONE, while " " has length 1 and
        // stays visible.
        mLocationView.setVisibility(location == null || location.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Whether the header scrolls away with the content (inside an AppBarLayout).
     */
    public void setCollapsible(boolean collapsible) {
        // Does nothing unless the parent has already supplied AppBarLayout.LayoutParams, so it
        // must be called after the view is added to an AppBarLayout. Passing false clears all
        // scroll flags, and the header then stays put.
        if (getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getLayoutParams();
            params.setScrollFlags(collapsible ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : 0);
            // Setting the params again makes the parent lay out with the new flags.
            setLayoutParams(params);
        }
    }
}
