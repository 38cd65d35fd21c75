/*
 * Lays out two to four server attachments as a grid of equally weighted tiles. Each tile is an
 * image, or a video thumbnail with a centred play icon. setAttachments rebuilds the children from
 * scratch, and createTile picks the tile kind for each attachment. Every tile downloads its
 * picture and opens the full-screen gallery through the menu controller. Tiles use the controller
 * as soon as they are built, so setMenuController must be called before setAttachments.
 */
package com.ralvevex.app3885.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.model.adapter.ToGeekFileConverter;
import com.ralvevex.app3885.model.file.ServerAttachmentType;
import com.ralvevex.app3885.model.serverattachment.ServerAttachment;
import com.ralvevex.app3885.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    /**
     * One params object is shared by every child: MATCH_PARENT with weight 1, so siblings in a row
     * or column split the space equally; for example, three tiles in a row each get a third.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    private List<ServerAttachment> mAttachments;
    private MenuController mMenuController;

    public BlueberryCollageView(Context context) {
        super(context);
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * Starts the download into the view with a placeholder. On click it converts the whole
     * attachment list and passes it with this tile's index, so the gallery opens at the tapped
     * item.
     */
    private ImageView createImage(final int index, String fileName) {
        final ImageView image = new ImageView(getContext());
        image.setLayoutParams(mLayoutParams);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mMenuController.getImageDownloader().downloadArtyGeekImage(image,
                fileName, Integer.valueOf(R.drawable.image_placeholder), null, null);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuController.getNavigationController().goFullScreenGallery(image,
                        new ToGeekFileConverter().convert(mAttachments), index);
            }
        });

        return image;
    }

    /**
     * Video tiles reuse createImage for the thumbnail, so they open the same gallery on click. A
     * 48dp play icon is added second so it draws centred above the image.
     */
    private FrameLayout createVideo(final int index, String path) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.setLayoutParams(mLayoutParams);

        ImageView image = createImage(index, path);
        layout.addView(image);

        ImageView buttonImage = new ImageView(getContext());
        Resources resources = getResources();
        buttonImage.setLayoutParams(new FrameLayout.LayoutParams((int) MeasureUtilsKt.dp2px(resources, 48),
                (int) MeasureUtilsKt.dp2px(resources, 48), Gravity.CENTER));
        buttonImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        layout.addView(buttonImage);

        return layout;
    }

    /**
     * VIDEO and YOUTUBE attachments show their thumbnail with a play icon; any other type loads
     * its file name as an image.
     */
    private View createTile(final int index) {
        ServerAttachment attachment = mAttachments.get(index);
        if (attachment.getType() == ServerAttachmentType.VIDEO ||
                attachment.getType() == ServerAttachmentType.YOUTUBE) {
            return createVideo(index, attachment.getThumbnail());
        }

        return createImage(index, attachment.getFileName());
    }

    /**
     * Row container for the lower tiles, weighted like a tile so it takes an equal share of the
     * vertical parent.
     */
    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(mLayoutParams);
        return layout;
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        // An empty or single-item list is rejected with IllegalArgumentException before any state
        // changes.
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }

        // Kept for the click handlers, which convert the list only when a tile is tapped.
        mAttachments = attachments;

        // Clears the previous grid so repeated calls don't append tiles.
        removeAllViews();
        switch (attachments.size()) {
            // Two attachments sit side by side in one row.
            case 2: {
                setOrientation(LinearLayout.HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            }
            // With three, the first fills the top half and the other two share the bottom row.
            case 3: {
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));

                LinearLayout tile = createHorizontalLinearLayout();
                tile.addView(createTile(1));
                tile.addView(createTile(2));
                addView(tile);
                break;
            }
            // With four or more, the first goes on top and the next three fill a bottom row.
            // Attachments after the fourth get no tile, but they still reach the gallery through
            // the stored list.
            default: {
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));

                LinearLayout tile = createHorizontalLinearLayout();
                tile.addView(createTile(1));
                tile.addView(createTile(2));
                tile.addView(createTile(3));

                addView(tile);
                break;
            }
        }
    }
}
