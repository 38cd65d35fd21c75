/*
 * A row that shows one person who liked something: an avatar, a name, and a profile button that
 * appears only for client accounts. The row sets its own orientation, padding and a 60 dp height
 * when it is built. setData fills the row from a LikeModel through the extension helpers. The
 * avatar is loaded through an ImageDownloader, which the caller supplies beforehand. For clients,
 * a tap on the avatar, the name or the button reports the liker to the caller's listener.
 */
package com.ralvevex.app3885.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.component.network.ImageDownloader;
import com.ralvevex.app3885.model.feed.LikeModel;
import com.ralvevex.app3885.util.Utils;
import com.ralvevex.app3885.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {
    private static final int HEIGHT_DP = 60;
    private static final int SIDE_PADDINGS_DP = 15;

    private ImageDownloader mImageDownloader;
    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel liker);
    }

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        int sidePadding = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePadding, 0, sidePadding, 0);
        int height = dp2px(HEIGHT_DP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // These params ask for full width and a fixed 60 dp height. A parent that adds the view
        // with its own params will replace them.
        setLayoutParams(layoutParams);

        View root = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = root.findViewById(R.id.user_logo);
        mUserNameView = root.findViewById(R.id.user_name);
        mViewProfileButton = root.findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(final LikeModel liker, final OnProfileClickedListener onProfileClickedListener) {
        // An empty or missing image name shows the user placeholder. A non-empty name with no
        // downloader set leaves the image view showing whatever it had before.
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(liker))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(mUserLogoView,
                    LikeModelXKt.ownerImageName(liker),
                    R.drawable.image_placeholder,
                    null,
                    null);
        }

        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(liker)) ?
                "Unknown" :
                LikeModelXKt.ownerName(liker));

        // The same isClient check drives both the button visibility and whether the click handlers
        // are attached.
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(liker) ? VISIBLE : GONE);
        if (LikeModelXKt.isClient(liker)) {
            // One shared listener covers all three views, so any of them opens the same profile.
            // The listener passed in must not be null for client likers, or a tap will fail.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onProfileClickedListener.onProfileClicked(liker);
                }
            };
            mUserLogoView.setOnClickListener(onClickListener);
            mUserNameView.setOnClickListener(onClickListener);
            mViewProfileButton.setOnClickListener(onClickListener);
        } else {
            // Clearing the handlers stops a reused row from keeping a previous client's click
            // action after it is bound to a non-client.
            mUserLogoView.setOnClickListener(null);
            mUserNameView.setOnClickListener(null);
            mViewProfileButton.setOnClickListener(null);
        }
    }

    private int dp2px(int dpSize) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, at a density of
        // 2.625, 15 dp gives 39.375 + 0.5 = 39 px and 60 dp gives 158 px.
        return (int) (dpSize * getResources().getDisplayMetrics().density + 0.5f);
    }
}
