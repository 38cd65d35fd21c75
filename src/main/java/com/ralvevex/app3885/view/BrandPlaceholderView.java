/*
 * A scrolling placeholder that shows a circular loader until the caller reveals a brand block with
 * a logo and a line of text. The child views come from one inflated layout, and the setters only
 * restyle or fill those children. The caller picks the logo source, either a file loaded through
 * an ImageDownloader or a drawable resource, and then calls showBrand to swap the loader for the
 * content.
 */
package com.ralvevex.app3885.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {
    
    private ImageView mBrandLogo;
    private TextView mBrandHolderText;
    private CircularProgressView mProgressBar;
    private ImageView mBrandPlaceholder;
    private LinearLayout mBrandInfo;
    
    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the inflated content to the full viewport height even when it is shorter than
        // the screen.
        setFillViewport(true);
        // Inflating into this view attaches the layout as a child, so every lookup below finds
        // views inside this placeholder. The fields stay null until this runs.
        View view = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = view.findViewById(R.id.progressbar);
        mBrandInfo = view.findViewById(R.id.brand_info);
        mBrandPlaceholder = view.findViewById(R.id.brand_placeholder);
        mBrandHolderText = view.findViewById(R.id.brand_holder_text);
        mBrandLogo = view.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int loaderColor) {
        mProgressBar.setColor(loaderColor);
    }

    public void setLogoFile(File imageFile, ImageDownloader imageDownloader) {
        // The downloader loads the file into the logo view and shows the white placeholder
        // drawable until the image arrives.
        imageDownloader.downloadArtyGeekImage(imageFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int resId) {
        mBrandLogo.setImageResource(resId);
    }

    public void setText(int resId) {
        mBrandHolderText.setText(resId);
    }
    
    /**
     * This is a one-way switch: no method here brings the loader back.
     */
    public void showBrand() {
        mProgressBar.setVisibility(GONE);
        mBrandInfo.setVisibility(VISIBLE);
        mBrandPlaceholder.setVisibility(VISIBLE);
    }
}
