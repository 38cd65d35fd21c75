/*
 * Describes an existing conversation as a chat search entry, with Gson annotations mapping JSON
 * keys such as conversationId onto its properties. Its viewType is always 0.
 */
package com.ralvevex.app3885.model.chat.search.chatconversation

import android.os.Parcelable
import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only constructor properties, so viewType is skipped and recreated as 0 after
 * unparceling.
 */
@Parcelize
data class ChatConversationModel(
        @SerializedName("conversationId")
        var id: String?,

        @SerializedName("amountOfNewMessages")
        var amountOfNewMessages: Int,

        @SerializedName("type")
        var type: Type?,

        @SerializedName("lastMessage")
        var lastMessage: ChatMessage?,

        @SerializedName("members")
        var members: List<ChatMember>
) : BaseChatSearchModel(), Parcelable {

    /**
     * Gson maps these constants to and from the codes "0" to "3" rather than their names.
     */
    enum class Type {
        @SerializedName("0")
        UNKNOWN_TO_SUPER_ADMIN,

        @SerializedName("1")
        ADMIN_TO_SUPER_ADMIN,

        @SerializedName("2")
        CLIENT_TO_ADMIN,

        @SerializedName("3")
        CLIENT_TO_CLIENT
    }

    // View type of an existing conversation in the chat search list
    @IgnoredOnParcel
    override val viewType: Int = 0
}
