/*
 * Declares Retrofit gallery endpoints: paging albums, one album's files or all files, paging the
 * comments on a file, managing those comments, toggling a like and counting a share. Paged calls
 * take nullable id and count values, and Retrofit drops any that are null from the query string.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?, @Query("count") count: Int?):
            Deferred<PaginationResponse<Album>>

    /**
     * albumId, id and count are all nullable, and only the non-null ones appear in the request.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?, @Query("id") id: Int?, @Query("count") count: Int?):
            Deferred<PaginationResponse<AlbumFile>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?, @Query("count") count: Int?):
            Deferred<PaginationResponse<AlbumFile>>

    /**
     * The {albumFileId} segment is filled from the argument named albumId.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(
        @Path("albumFileId") albumId: Int,
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ):
            Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * Like toggling and share counting both use POST and return the raw body; the share call
     * carries only the path id, with no body.
     */
    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>
}
