/*
 * Declares Retrofit feed endpoints: paging the feed, creating, editing and deleting posts, listing
 * likes, paging and managing comments, toggling likes, reporting, and fetching an arbitrary web
 * page. Creating a post or comment decodes the created model, and most edits, deletes and toggles
 * return an unparsed ResponseBody; editFeed instead decodes an EditFeedModel.
 */
package com.ralvevex.app3885.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    /**
     * A null feedId is left out of the query string.
     */
    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    /**
     * count and commentId are both optional, and any one that is null is omitted from the request.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int?,
                                 @Query("commentId") commentId: Int?):
            Deferred<PaginationResponse<CommentModel>>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>

}
