/*
 * Derives display data from a FeedModel: owner and first-attachment accessors with fallbacks, a
 * description chosen by the remote view type, and an integer layout code from type(). clone()
 * rebuilds the model from a fixed list of constructor fields.
 */
@file:JvmName("FeedModelXKt")

package com.ralvevex.app3885.util.extension.model.feed

import com.ralvevex.app3885.model.account.OwnerType
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.mediasize.MediaSize
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.extension.notNullNorEmpty
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty

fun FeedModel.isSingleVideo(): Boolean {
    // The result is VIDEO only for exactly one attachment. A null list, an empty list or two or
    // more attachments all give false.
    val attachmentType = (takeIfNotNullNorEmpty(attachments)
            ?.takeIf { it.size == 1 }
            ?.first())
            ?.type
    return attachmentType == ServerAttachmentType.VIDEO
}

fun FeedModel.isClient(): Boolean = ownerType == OwnerType.CLIENT

val FeedModel.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

fun FeedModel.firstThumbnail(): String? = firstAttachment?.thumbnail

fun FeedModel.firstFileName(): String? = firstAttachment?.fileName

fun FeedModel.firstMediaSize(): MediaSize? = firstAttachment?.mediaSize

fun FeedModel.userId(): Int? = feedOwner?.id

/**
 * Falls back to "Unknown" when takeIfNotNullNorEmpty yields null for the owner's name.
 */
fun FeedModel.userName(): String = takeIfNotNullNorEmpty(feedOwner?.userName) ?: "Unknown"

fun FeedModel.userImageName(): String? = takeIfNotNullNorEmpty(feedOwner?.imageName)

/**
 * Layout codes returned by type(), one per kind of feed cell.
 */
const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7
const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11

fun FeedModel.descriptionByType(): String {
    // Reads the description from the sub-model that matches feedViewType. For example, a COUPON
    // item whose couponFeed is null returns "".
    return when (feedViewType) {
        RemoteFeedViewType.EVENT -> eventModel?.description
        RemoteFeedViewType.BOOKING -> booking?.description
        RemoteFeedViewType.COUPON -> couponFeed?.description
        RemoteFeedViewType.PRODUCT -> productModel?.descriptions?.firstOrNull()?.text
        else -> description
    } ?: ""
}

fun FeedModel.type(isUserLogged: Boolean): Int {
    return when {
        // The login gate is checked first, so a members-only COUPON post seen while logged out
        // gives TYPE_POST_UNAVAILABLE (6), not 10.
        isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
        feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
        feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
        feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
        feedViewType == RemoteFeedViewType.PRODUCT -> {
            when {
                // A PRODUCT item must have a non-null productModel. The result is 5 when the first
                // file is a VIDEO, and 4 otherwise, including when there are no files.
                !productModel!!.files.isEmptyOrNullCollection()
                        && productModel!!.files.first().type == ServerAttachmentType.VIDEO -> TYPE_PRODUCT_VIDEO
                else -> TYPE_PRODUCT_IMAGE
            }
        }
        notNullNorEmpty(attachments) -> {
            when {
                // For example, a single YOUTUBE attachment gives 7, a single image gives 1, and
                // two attachments of any type give 3.
                attachments!!.size == 1 -> {
                    when (attachments!!.first().type) {
                        ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                        ServerAttachmentType.YOUKU -> TYPE_YOUKU
                        ServerAttachmentType.VIDEO -> TYPE_VIDEO
                        else -> TYPE_IMAGE
                    }
                }
                else -> TYPE_MULTIPLE
            }
        }
        else -> TYPE_TEXT_ONLY
    }
}

fun FeedModel.clone(): FeedModel {
    // Passes no eventModel, booking, couponFeed or productModel argument, only the fields listed
    // below.
    return FeedModel(
        feedViewType,
        createdOn,
        isOnlyForLoggedUsers,
        isWithTitle,
        title,
        visibilityType,
        pinnedDateTime,
        imageName,
        videoName,
        url,
        description,
        location,
        id,
        ownerType,
        isFixed,
        feedOwner,
        isLiked,
        likesCount,
        commentsCount,
        amountOfReports,
        openGraph,
        attachments
    )
}
