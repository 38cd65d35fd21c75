/*
 * Lays attachments into a fixed grid of four image views and hides any slot without an attachment.
 * Each shown slot loads its image through the menu controller's downloader. Tapping a slot opens
 * the full-screen gallery over the whole list at that slot's index. setMenuController must be
 * called before setAttachments, because the lateinit controller is read for every present
 * attachment.
 */
package com.ralvevex.app3885.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.adapter.ToGeekFileConverter
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.util.extension.android.inflateAndAttach
import com.ralvevex.app3885.util.extension.android.setVisible

class VioletCollageView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * There are exactly four slots, so attachments after index 3 are never drawn here but still
     * reach the gallery list.
     */
    private val imageViews: Array<ImageView>

    private lateinit var menuController: MenuController

    init {
        inflateAndAttach(R.layout.violet_collage_view)

        imageViews = arrayOf(findViewById(R.id.imageView0), findViewById(R.id.imageView1),
                findViewById(R.id.imageView2), findViewById(R.id.imageView3))
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        if (attachments.size !in 0..8) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. " +
                    "Ony 2, 3 and 4 are supported.")
        }

        imageViews.forEachIndexed { index, imageView ->
            val attachment = attachments.getOrNull(index)
            if (attachment != null) {
                imageView.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(imageView,
                        getRelevantImage(attachment), R.drawable.image_placeholder)
                imageView.setOnClickListener {
                    // The full list is converted on each tap, and index is the slot's position,
                    // which matches its attachment's position in that list.
                    menuController.navigationController.goFullScreenGallery(imageView,
                            ToGeekFileConverter().convert(attachments), index)
                }
            } else {
                imageView.setVisible(false)
            }
        }
    }

    // Videos are shown by their thumbnail
    private fun getRelevantImage(attachment: ServerAttachment): String? {
        // Any other type uses the file name itself as the image source.
        return when (attachment.type) {
            ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> attachment.thumbnail
            else -> attachment.fileName
        }
    }
}
