/*
 * Shows an icon with a Lottie download animation over it, and keeps the animation in step with a
 * download through two flags. While a download is running, the update listener keeps jumping the
 * animation back from 0.82 to 0.18, so the middle part loops. After completeDownloading clears the
 * running flag, the animation plays on to 1. At that point the overlay hides itself and runs the
 * stored callback. cancelDownloading rewinds the animation to 0, and setIsDownloaded sets the
 * final state directly without any animation.
 */
package com.ralvevex.app3885.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app3885.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    private static final float DOWNLOADING_END_VALUE = .82f;
    private static final float DOWNLOADING_START_VALUE = .18f;

    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    private ImageView mIconView;
    private LottieAnimationView mAnimationView;
    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);

        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // Calls are ignored while a download is running or after one has finished, so the
        // animation is never restarted from within either state.
        if (!mIsDownloading && !mIsDownloaded) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    /**
     * Nothing is played here: the animation must already be running, started by startDownloading,
     * to carry on past 0.82 and reach 1 so that the callback runs.
     */
    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = mIsDownloaded = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0f);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        // Only the overlay visibility and the downloaded flag change here. The running flag and
        // the animation position stay as they are.
        mAnimationView.setVisibility(isDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        // For example, once the animation reaches 0.83 during a download, it is moved back to
        // 0.18. This loop lasts until completeDownloading clears mIsDownloading.
        if (mIsDownloading && progress >= DOWNLOADING_END_VALUE) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }
        // The callback is taken from mOnAnimationEnd on each update at or past the end, and is
        // null unless completeDownloading supplied one.
        if (progress >= 1f) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
