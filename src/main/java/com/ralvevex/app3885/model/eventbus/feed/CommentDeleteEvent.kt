/*
 * Holds one CommentModel, and as a data class two instances are equal when their comments are
 * equal.
 */
package com.ralvevex.app3885.model.eventbus.feed

import com.ralvevex.app3885.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)
