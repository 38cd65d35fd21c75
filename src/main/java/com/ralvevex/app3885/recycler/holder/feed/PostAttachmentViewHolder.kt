/*
 * Binds one post attachment tile, which may hold a local file or a file already on the server. The
 * bind step picks one of two private binders: a local model wins, and the server model is used
 * otherwise. Each binder sets the image, the video marker, the crop control, the upload spinner
 * and the done overlay. Crop and delete taps are passed to listeners from the adapter, which
 * receive the attachment that is bound at that moment.
 */
package com.ralvevex.app3885.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.file.FeedAttachment
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app3885.util.getThumbnailFromVideo

class PostAttachmentViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
    private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener
) : RecyclerView.ViewHolder(root) {

    private var attachment: FeedAttachment? = null
    val imageView: ImageView = root.findViewById(R.id.image)
    private val removeBtn = root.findViewById<FrameLayout>(R.id.button_remove)
    private val removeIcon = root.findViewById<ImageView>(R.id.icon_remove)
    private val videoMarkerView = root.findViewById<View>(R.id.video_marker_area)
    private val progressView = root.findViewById<View>(R.id.progress_bar_area)
    private val uploadDoneOverlay = root.findViewById<View>(R.id.upload_done_overlay)
    private val cropView = root.findViewById<View>(R.id.crop)

    /**
     * The remove button is styled once per holder, since the same button views are reused for
     * every item this holder binds.
     */
    init {
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    /**
     * If both localAttachment and serverAttachment are null, neither binder runs, and the image
     * and overlays keep whatever the previous bind set.
     */
    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment

        // A local attachment takes precedence over the server one
        attachment.localAttachment?.let { bindLocalAttachment(it) }
            ?: attachment.serverAttachment?.let { bindServerAttachment(it) }

        // The click listener is replaced on every bind, so a recycled holder deletes the
        // attachment it shows now and not an earlier one.
        removeBtn.setOnClickListener {
            onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment)
        }
    }

    /**
     * For a local video, a thumbnail is taken from the file path and cropping is hidden. Any other
     * type loads straight from the URI and gets a crop listener for this model.
     */
    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            // The crop view is hidden here but its listener is not cleared; a GONE view receives
            // no taps.
            cropView.visibility = View.GONE
            imageView.setImageBitmap(getThumbnailFromVideo(localAttachment.fileUri.path))
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            cropView.visibility = View.VISIBLE
            cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
        }
        // Upload state is read fresh on each bind. The spinner follows isUploading, and the done
        // overlay follows isUploadedFileExists(), so the two flags are checked independently.
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    /**
     * A server attachment is already uploaded, so crop and the spinner are hidden and the done
     * overlay is always shown. A video loads its thumbnail, and any other type loads its fileName,
     * with the placeholder shown until the image arrives.
     */
    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.thumbnail,
                    R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader
                    .downloadArtyGeekImage(imageView, serverAttachment.fileName, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
