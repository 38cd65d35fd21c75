package com.ralvevex.app3885.model.gallery

/**
 * URL is a hosted (YouTube) video.
 */
enum class AlbumFileType {
    IMAGE,
    VIDEO,
    URL
}
