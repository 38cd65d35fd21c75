/*
 * True only when the owner is a client; a null ownerType gives false.
 */
package com.ralvevex.app3885.model.comment.commentmodel

import com.ralvevex.app3885.model.account.OwnerType

fun CommentModel.isClient(): Boolean = ownerType == OwnerType.CLIENT
