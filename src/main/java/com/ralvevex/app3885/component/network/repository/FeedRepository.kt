/*
 * Turns each feed, comment, like and report call of FeedApi into a callback-style request. The API
 * method is called first, and its result goes to runAsync or runWithoutResultAsync along with the
 * caller's CoroutineContext, onSuccess, onFailed and the shared TokenErrorHandler. Calls whose
 * success carries data use runAsync with a typed onSuccess. Delete, comment-edit, like-toggle and
 * report calls use runWithoutResultAsync with a no-argument onSuccess. The class keeps no state
 * beyond its two constructor dependencies.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.FeedApi
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.LikeModel
import com.ralvevex.app3885.model.feed.NewFeedModel
import com.ralvevex.app3885.model.feed.ReportModel
import com.ralvevex.app3885.model.feed.ToggleFeedLikeModel
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext

/**
 * The same TokenErrorHandler instance is passed to every request, so all endpoints share one
 * handler.
 */
class FeedRepository(private val feedApi: FeedApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    //get any file with pure retrofit request if needed
    fun getWebPage(url: String,
                   coroutineContext: CoroutineContext,
                   onSuccess: (ResponseBody?) -> Unit,
                   onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // The url goes to FeedApi.getWebPage unchanged. Because onSuccess takes a nullable
        // ResponseBody, a caller must handle a null body as well as a failure.
        runAsync(feedApi.getWebPage(url),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun requestFeedPaginationInfo(feedId: Int?,
                                  coroutineContext: CoroutineContext,
                                  onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                  onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // A null feedId is not rejected here; it is passed to FeedApi.getFeedPaginationInfo as is,
        // and the page arrives as a PaginationResponse of FeedModel.
        runAsync(feedApi.getFeedPaginationInfo(feedId), coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    fun postFeed(newFeedModel: NewFeedModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: (FeedModel) -> Unit,
                 onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // The created post comes back as a FeedModel, not as the NewFeedModel that was sent.
        runAsync(feedApi.postFeed(newFeedModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editFeed(editFeedModel: EditFeedModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: (EditFeedModel) -> Unit,
                 onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Unlike postFeed, success here yields an EditFeedModel rather than a FeedModel.
        runAsync(feedApi.editFeed(editFeedModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteFeed(feedId: Int,
                   coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit,
                   onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Deletion reports success with no payload, so this goes through runWithoutResultAsync and
        // onSuccess takes no argument.
        runWithoutResultAsync(feedApi.deleteFeed(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getFeedCommentsPaginated(feedId: Int,
                                 lastCommentId: Int?,
                                 coroutineContext: CoroutineContext,
                                 onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                 onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Only feedId and lastCommentId vary between calls; the middle argument of
        // getFeedCommentsPaginated is always null from this method, and a null lastCommentId is
        // forwarded as is.
        runAsync(feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId),
            coroutineContext,
            onSuccess, onFailed, tokenErrorHandler)
    }

    fun postComment(newCommentModel: FeedNewCommentModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: (CommentModel) -> Unit,
                    onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        runAsync(feedApi.postComment(newCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editComment(editCommentModel: EditCommentModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Editing a comment returns nothing to the caller, unlike editFeed, which yields the
        // edited model.
        runWithoutResultAsync(feedApi.editComment(editCommentModel),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteComment(commentId: Int,
                      coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit,
                      onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        runWithoutResultAsync(feedApi.deleteComment(commentId),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getFeedLikes(feedId: Int,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<LikeModel>) -> Unit,
                     onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Likes arrive as a plain List of LikeModel rather than a PaginationResponse.
        runAsync(feedApi.getFeedLikes(feedId),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun toggleFeedLike(model: ToggleFeedLikeModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // The ToggleFeedLikeModel is forwarded unchanged, and success carries no data, so any like
        // state shown to the user is not refreshed by this call.
        runWithoutResultAsync(feedApi.toggleFeedLike(model),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun reportFeed(model: ReportModel,
                   coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit,
                   onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        runWithoutResultAsync(feedApi.reportFeed(model),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
