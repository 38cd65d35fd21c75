/*
 * Reads owner details from a LikeModel. ownerId() returns -1 when there is no owner.
 */
@file:JvmName("LikeModelXKt")

package com.ralvevex.app3885.util.extension.model.feed

import com.ralvevex.app3885.model.account.OwnerType
import com.ralvevex.app3885.model.feed.LikeModel

fun LikeModel.isClient(): Boolean = ownerType == OwnerType.CLIENT

fun LikeModel.ownerId(): Int = owner?.id ?: -1

fun LikeModel.ownerName(): String? = owner?.userName

fun LikeModel.ownerImageName(): String? = owner?.imageName
