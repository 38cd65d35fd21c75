package com.ralvevex.app3885.model.file

import com.google.gson.annotations.SerializedName

/**
 * Kind of an attached file, sent as its number (value). YOUTUBE and YOUKU attachments hold a video
 * page URL as fileName.
 */
enum class ServerAttachmentType(val value: Int) {
    @SerializedName("0")
    IMAGE(0),

    @SerializedName("1")
    VIDEO(1),

    @SerializedName("2")
    AUDIO(2),

    @SerializedName("3")
    FILE(3),

    @SerializedName("4")
    YOUTUBE(4),

    @SerializedName("5")
    YOUKU(5)
}
