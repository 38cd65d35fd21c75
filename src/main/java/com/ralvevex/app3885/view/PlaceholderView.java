/*
 * A full-height scrolling placeholder with three states: a loader, a no-items message, and an
 * empty search result block. Each show method makes exactly one of the three visible and hides the
 * other two, so the last call decides what is seen. The loader colour can be set separately.
 */
package com.ralvevex.app3885.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app3885.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mTextView;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Timber.d("init");
        View view = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = view.findViewById(R.id.progressbar);
        mTextView = view.findViewById(R.id.no_items_holder);
        mEmptySearchResults = view.findViewById(R.id.content_no_results);
        // Stretches the inflated content to fill the viewport height even when it is shorter.
        setFillViewport(true);
    }

    /**
     * Changes only the loader colour; it does not change which state is visible.
     */
    public void setColor(int loaderColor) {
        mProgressBar.setColor(loaderColor);
    }

    public void showText() {
        mTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showEmptySearchResults()  {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(VISIBLE);
    }
}
