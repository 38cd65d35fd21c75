package com.ralvevex.app3885.model.gallery.albumfile

import com.ralvevex.app3885.model.gallery.AlbumFileType

/**
 * The image shown for the item: the picture itself, or the preview of a video.
 */
val AlbumFile.previewImage: String?
    get() = if (type == AlbumFileType.IMAGE) fileName else thumbnail ?: fileName
