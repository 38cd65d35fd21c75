/*
 * Holds one CommentModel, and data-class equals and hashCode depend only on that comment.
 */
package com.ralvevex.app3885.model.eventbus.feed

import com.ralvevex.app3885.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
