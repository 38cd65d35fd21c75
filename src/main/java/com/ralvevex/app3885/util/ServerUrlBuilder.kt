/*
 * Builds server URLs by prefixing a media or file name with the matching Configuration base path,
 * and each function returns null when the name is null.
 */
package com.ralvevex.app3885.util

import com.ralvevex.app3885.Configuration

fun imageUrl(imageName: String?) = if(imageName != null) Configuration.SERVER_IMAGE_CATEGORY + imageName else null

fun videoUrl(videoName: String?) = if(videoName != null) Configuration.SERVER_VIDEO_CATEGORY + videoName else null

fun audioUrl(audioName: String?) = if(audioName != null) Configuration.SERVER_SOUND_CATEGORY + audioName else null

fun fileUrl(fileName: String?) = if(fileName != null) Configuration.SERVER_FILES_CATEGORY + fileName else null
