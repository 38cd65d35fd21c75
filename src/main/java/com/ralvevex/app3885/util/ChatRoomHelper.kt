/*
 * Builds and styles the item list of a chat room. consolidateMessages groups messages by the day
 * from getDate into a sorted TreeMap and flattens them newest day first, with each day's messages
 * followed by that day's DateItem. Index 0 therefore holds the newest content, and
 * addNewDateMessageGroup keeps that order when a message arrives. getMessageBackgroundType reads
 * the neighbours of a position to pick a bubble shape, which setupMessageBackground and
 * setupImageMsgBackground then apply using drawables and radii from the menu's main template.
 */
package com.ralvevex.app3885.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.chat.room.BackgroundType
import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.model.chat.DateItem
import com.ralvevex.app3885.model.chat.ListItem
import com.ralvevex.app3885.model.chat.MemberType
import com.ralvevex.app3885.model.chat.MessageStatus
import com.ralvevex.app3885.model.chat.MessageType
import com.ralvevex.app3885.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app3885.model.chat.chatmember.ChatMember
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

// ListItem type of a chat message
private const val MESSAGE_ITEM_TYPE = 1

/**
 * SINGLE rounds all four corners. TOP, MIDDLE and BOTTOM set one or two corners to 0, and the side
 * depends on isMineMsg. Any other type leaves the radii unchanged.
 */
fun setupImageMsgBackground(menuController: MenuController, imageView: SelectableRoundedImageView, messageBackgroundType: BackgroundType, isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    val cornerRadiusDp = mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)

    when (messageBackgroundType) {
        BackgroundType.SINGLE -> imageView.setCornerRadiiDP(cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp)
        BackgroundType.TOP -> {
            if (isMineMsg)
                imageView.setCornerRadiiDP(cornerRadiusDp, 0f, cornerRadiusDp, cornerRadiusDp)
            else
                imageView.setCornerRadiiDP(0f, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp)
        }
        BackgroundType.MIDDLE -> {
            if (isMineMsg)
                imageView.setCornerRadiiDP(cornerRadiusDp, 0f, cornerRadiusDp, 0f)
            else
                imageView.setCornerRadiiDP(0f, cornerRadiusDp, 0f, cornerRadiusDp)
        }
        BackgroundType.BOTTOM -> {
            if (isMineMsg)
                imageView.setCornerRadiiDP(cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, 0f)
            else
                imageView.setCornerRadiiDP(cornerRadiusDp, cornerRadiusDp, 0f, cornerRadiusDp)
        }
        else -> {}
    }
}

/**
 * Same as the overload below, but without a user logo to show or hide.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType, messageView: View, isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg);
}

/**
 * SINGLE and TOP always show the logo, while MIDDLE and BOTTOM leave its visibility to the
 * template. Any other type changes nothing.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType, messageView: View, userLogo: CardView?, isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineSingleBgDrawable() else mainTemplate.getChatRoomOtherSingleBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineTopBgDrawable() else mainTemplate.getChatRoomOtherTopBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineMiddleBgDrawable() else mainTemplate.getChatRoomOtherMiddleBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineBottomBgDrawable() else mainTemplate.getChatRoomOtherBottomBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        else -> {
        }
    }
}

/**
 * Creates a local message stamped with the current time, marked NOT_SENT and owned by userId as a
 * CLIENT. It copies its ids, body and recipients from the create request, whose conversationId
 * must be non-null.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?, messageType: MessageType, location: Location?, userId: Int): ChatMessage {
    return ChatMessage(createdOn = System.currentTimeMillis(), isSelectedMsg = true, messageStatus = MessageStatus.NOT_SENT,
            owner = ChatMember(id = userId, type = MemberType.CLIENT),
            type = messageType, conversationId = (chatCreateMessage.conversationId!!), randomId = (chatCreateMessage.randomId), body = (chatCreateMessage.body),
            location = location, recipients = (chatCreateMessage.members), attachmentsModel = attachmentModel)
}

/**
 * Messages keep their input order within each day's list, and the TreeMap keeps the days in
 * ascending date order.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()
    chatMessages.forEach {
        val hashMapKey = getDate(it.createdOn)
        if (groupedHashMap.containsKey(hashMapKey)) {
            groupedHashMap[hashMapKey]?.add(it)
        } else {
            val list = ArrayList<ChatMessage>()
            list.add(it)
            groupedHashMap[hashMapKey] = list
        }
    }
    return groupedHashMap
}

/**
 * Both inserts go to index 0, so the result is [message, DateItem, ...], which matches the day
 * layout from consolidateMessages.
 */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    listItems.add(0, DateItem(date = getDate(message.createdOn)))
    listItems.add(0, message)
}

/**
 * lastMessage must be non-null here. The result is true only when getDate gives different days for
 * the two timestamps.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val newMessageDate = getDate(newChatMessage.createdOn)
    val lastMessageDate = getDate(lastMessage!!.createdOn)
    return newMessageDate != lastMessageDate
}

/**
 * Returns the first ChatMessage item, which is the newest message given the list order, or null
 * when the list has none.
 */
fun List<ListItem>.getLastMessage() = find { it.getType() == MESSAGE_ITEM_TYPE } as ChatMessage?

fun List<ListItem>.isExistMoreThenOneMessage() = !isEmptyOrNullCollection() && size > MIN_SIZE_OF_ITEMS_LIST

/**
 * The item at position must be a ChatMessage, or the cast fails. Both neighbour checks compare
 * owner ids only, so a DateItem always breaks a run.
 */
fun List<ListItem>.getMessageBackgroundType(position: Int): BackgroundType {
    val listItems = this

    val previousItem = if (position - 1 < 0) null else listItems[position - 1]
    val nextItem = if (position + 1 < listItems.size) listItems[position + 1] else null

    val currentItem = listItems[position] as ChatMessage
    val currentItemOwnerId = currentItem.owner.id

    // At index 0, the result is TOP only when the next item is a message from the same owner;
    // otherwise it is SINGLE.
    if (previousItem == null) {
        if (nextItem == null) return BackgroundType.SINGLE
        val isEquals = nextItem.getType() == MESSAGE_ITEM_TYPE && (nextItem as ChatMessage).owner.id == currentItemOwnerId
        if (isEquals) return BackgroundType.TOP
        return BackgroundType.SINGLE
    } else {
        // Example: [A1, A2, DateItem, B1] at position 1 has a same-owner item before it and a
        // DateItem after it, so it gives BOTTOM.
        if (nextItem != null) {
            val sameDateWithPreviousItem = previousItem.getType() == MESSAGE_ITEM_TYPE && (previousItem as ChatMessage).owner.id == currentItemOwnerId
            val sameDateWithNextItem = nextItem.getType() == MESSAGE_ITEM_TYPE && (nextItem as ChatMessage).owner.id == currentItemOwnerId
            if (!sameDateWithPreviousItem && !sameDateWithNextItem) return BackgroundType.SINGLE
            if (sameDateWithPreviousItem && sameDateWithNextItem) return BackgroundType.MIDDLE
            if (sameDateWithPreviousItem) return BackgroundType.BOTTOM
        }
    }
    // This is reached when only the next item matches, and also at the last index whenever a
    // previous item exists.
    return BackgroundType.TOP
}

/**
 * isExistMoreThenOneMessage needs more items than this; one message plus its DateItem gives a size
 * of 2, which does not pass.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

fun consolidateMessages(messages: List<ChatMessage>): MutableList<ListItem> {
    val list = ArrayList<ListItem>()
    val messagesGroupedByDate = groupDataIntoHashMap(messages)
    val keyList = ArrayList<Date>(messagesGroupedByDate.keys)
    // Walking the ascending keys backwards puts the newest day first.
    for (z in keyList.indices.reversed()) {
        val dateItem = DateItem(date = keyList[z])
        list.addAll(messagesGroupedByDate[keyList[z]]!!)
        list.add(dateItem)
    }
    return list
}
