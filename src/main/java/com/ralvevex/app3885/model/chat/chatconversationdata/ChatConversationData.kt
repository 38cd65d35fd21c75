package com.ralvevex.app3885.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app3885.model.account.usermodel.User
import com.ralvevex.app3885.model.chat.ChatInitialMessage
import com.ralvevex.app3885.model.chat.MemberType
import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.ralvevex.app3885.model.chat.chatmember.fullName
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.fullName
import kotlinx.android.parcel.Parcelize

/**
 * What a chat room opens with: the support chat (isAdminChat, its conversation is asked from the
 * server), an existing conversation, or a new one with the given recipients.
 */
@Parcelize
data class ChatConversationData(
        val title: String?,
        var conversation: ChatConversationModel? = null,
        val recipients: List<ChatMember> = emptyList(),
        val isAdminChat: Boolean = false,
        val initialMessage: ChatInitialMessage? = null
) : Parcelable {

    fun getConversationId(): String? = conversation?.id
}

fun getHasConversationId(data: ChatConversationData): Boolean = data.getConversationId() != null

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?): ChatConversationData =
        ChatConversationData(title, isAdminChat = true, initialMessage = initialMessage)

fun initialChatRoomWithUser(user: NewUserConversationModel): ChatConversationData =
        ChatConversationData(user.fullName, recipients = listOf(ChatMember(user.id, MemberType.CLIENT,
                user.firstName, user.lastName, user.imageName)))

fun initialChatRoomWithUser(user: User): ChatConversationData =
        ChatConversationData(user.userName, recipients = listOf(ChatMember(user.id, MemberType.CLIENT,
                user.userName, null, user.imageName)))

/**
 * A conversation with users is titled with their names: the last message tells them (the
 * recipients of one's own message, else its writer). The conversation with the business keeps
 * the given title.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, title: String): ChatConversationData {
    val last = conversation.lastMessage
    val users = (if (last?.isOwn == true) last.recipients.orEmpty() else listOfNotNull(last?.owner))
            .filter { it.memberType == MemberType.CLIENT }
    return ChatConversationData(if (users.isEmpty()) title else users.joinToString(", ") { it.fullName },
            conversation = conversation, recipients = conversation.members)
}
