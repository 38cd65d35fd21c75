/*
 * True when uploadedFile is set, meaning the upload has produced a stored file.
 */
package com.ralvevex.app3885.model.file.attachmentmodel

fun AttachmentModel.isUploadedFileExists(): Boolean = uploadedFile != null
