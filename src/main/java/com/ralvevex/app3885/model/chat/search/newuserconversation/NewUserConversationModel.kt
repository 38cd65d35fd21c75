package com.ralvevex.app3885.model.chat.search.newuserconversation

import com.ralvevex.app3885.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

/**
 * A search result for a user with no conversation yet; memberType is 0 when absent.
 */
data class NewUserConversationModel(
        @SerializedName("firstName")
        var firstName: String?,

        @SerializedName("id")
        var id: Int,

        @SerializedName("imageName")
        var imageName: String?,

        @SerializedName("lastName")
        var lastName: String?,

        @SerializedName("memberType")
        var memberType: Int = 0
) : BaseChatSearchModel() {

    // View type of a user without a conversation in the chat search list
    override val viewType: Int
        get() = 1
}
