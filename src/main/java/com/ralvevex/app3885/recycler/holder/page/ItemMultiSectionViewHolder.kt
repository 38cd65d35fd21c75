/*
 * Fills the single photo slot of a multi-section row. When the section has a non-empty image
 * preview, its attachments are converted to GeekFiles and the video icon is shown for a video or
 * YouTube first attachment. The card and image are then made visible, a tap opens the full-screen
 * gallery at index 0, and the preview is downloaded into the image view. With no preview, only the
 * card is hidden.
 */
package com.ralvevex.app3885.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.adapter.ToGeekFileConverter
import com.ralvevex.app3885.model.addon.TabSectionsItem
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) :
        BaseSectionViewHolder(itemView, menuController) {

    private val multiSectionIv = itemView.findViewById<ImageView>(R.id.multi_section_iv)
    private val multiSectionImageCv = itemView.findViewById<PlaceholderCardView>(R.id.multi_section_image_cv)
    private val videoIcon = itemView.findViewById<View>(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        sectionItem.imagePreview.takeIf { !it.isNullOrEmpty() }?.let {
            val attachments = ToGeekFileConverter().convert(sectionItem.attachments)
            // Only the first attachment's type is checked, which matches the gallery opening at
            // position 0.
            when ((attachments[0] as GeekFile).type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.setVisible(true)
                else -> videoIcon.setVisible(false)
            }
            multiSectionImageCv.setVisible(true)
            multiSectionIv.setVisible(true)

            multiSectionIv.setOnClickListener {
                menuController.navigationController.goFullScreenGallery(
                        multiSectionIv, attachments, 0)
            }

            menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, it)
        } ?: multiSectionImageCv.setVisible(false)
    }
}
