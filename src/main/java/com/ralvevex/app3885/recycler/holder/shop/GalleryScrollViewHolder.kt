/*
 * Shows one product gallery attachment as a square tile. bind sizes the outer container to
 * mediaFileDimension and the inner card to 90% of that, loads the image with a placeholder, and
 * shows the play button for videos. It then animates the card by selection state and sets a tap
 * handler that opens the full-screen gallery at this position.
 */
package com.ralvevex.app3885.recycler.holder.shop

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.adapter.ToGeekFileConverter
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.serverattachment.isVideo
import com.ralvevex.app3885.util.extension.android.setVisible

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(
        position: Int,
        imageName: String?,
        menuController: MenuController,
        mediaFileDimension: Int,
        attachments: List<ServerAttachment>,
        isSelected: Boolean
    ) {
        // position must be a valid index into attachments; the same index is passed to the
        // full-screen gallery.
        playBtn.setVisible(attachments[position].isVideo())

        // Width and height both get mediaFileDimension, so the container is always square.
        val params = frameContainer.layoutParams
        params.height = mediaFileDimension
        params.width = mediaFileDimension

        // Example: a 200 px container gives a 180 px card (200 × 0.9), leaving a margin for the
        // enlarged selected state.
        val innerSquareSize = (mediaFileDimension * CARD_SCALE_RATIO)
        // The pivot sits at the card's bottom centre, so scaling grows the card upward and
        // sideways from its base; a 180 px card pivots at (90, 180).
        card.pivotX = (innerSquareSize / 2)
        card.pivotY = innerSquareSize

        val cardParams = card.layoutParams
        cardParams.height = innerSquareSize.toInt()
        cardParams.width = innerSquareSize.toInt()
        menuController.imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)
        // A selected card is scaled back up to the full container size
        if (isSelected) {
            // 1.1111112 is about 1 / CARD_SCALE_RATIO, so these two values must be changed
            // together.
            card.animate()
                .scaleX(1.1111112f).scaleY(1.1111112f)
                .alpha(1f)
                .start()
        } else {
            card.animate()
                .scaleX(1f).scaleY(1f)
                .alpha(0.5f)
                .start()
        }

        // The listener is replaced on every bind, so it captures this bind's position and list.
        // The conversion to files runs on each tap, not at bind time.
        image.setOnClickListener {
            val files = ToGeekFileConverter().convert(attachments)
            menuController.navigationController.goFullScreenGallery(
                image,
                files,
                position
            )
        }
    }

    companion object {
        private const val CARD_SCALE_RATIO = 0.9f
    }
}
