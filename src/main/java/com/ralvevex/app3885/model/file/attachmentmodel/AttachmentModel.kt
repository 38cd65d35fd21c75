package com.ralvevex.app3885.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A local file picked for a post or chat message, with its upload state.
 */
@Parcelize
data class AttachmentModel(
        val fileUri: Uri,
        val type: ServerAttachmentType,
        var isUploading: Boolean = false,
        var uploadedFile: UploadedFileModel? = null
) : Parcelable
