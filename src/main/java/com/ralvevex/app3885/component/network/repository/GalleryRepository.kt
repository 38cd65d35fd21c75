/*
 * Gallery requests are built through GalleryApi and handed to a helper, along with the caller's
 * coroutine context, success and failure callbacks and a shared TokenErrorHandler. The helper is
 * runAsync when onSuccess receives a typed result and runWithoutResultAsync when it receives
 * nothing. Each request is built by galleryApi before the helper runs, because Kotlin evaluates
 * arguments first. A separate group of methods keeps a page number per key in SharedPreferences,
 * using -1 to mean no page is stored.
 */
package com.ralvevex.app3885.component.network.repository

import android.content.SharedPreferences

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.GalleryApi
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

/**
 * All three dependencies arrive through the constructor, and the one tokenErrorHandler instance is
 * passed to every async helper call below.
 */
class GalleryRepository(private val galleryApi: GalleryApi,
                        private val tokenErrorHandler: TokenErrorHandler,
                        private val sharedPreferences: SharedPreferences) {

    /**
     * id and count are forwarded unchanged, nulls included, so what a null value means is decided
     * by GalleryApi; the result arrives as a PaginationResponse of Album.
     */
    fun getGalleryAlbums(id: Int?,
                         count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int, String) -> Unit) =
            runAsync(galleryApi.getGalleryAlbums(id, count),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Follows the same paging pattern as getGalleryAlbums, scoped by albumId; all three arguments
     * may be null and are forwarded as given.
     */
    fun getGalleryAlbumItems(albumId: Int?,
                             id: Int?,
                             count: Int?,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (Int, String) -> Unit) =
            runAsync(galleryApi.getGalleryAlbumItems(albumId, id, count),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Unlike getGalleryAlbumItems, this takes no album id, so nothing here narrows the request to
     * one album.
     */
    fun getGalleryAlbumAllItems(id: Int?,
                                count: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                                onFailed: (Int, String) -> Unit) =
            runAsync(galleryApi.getGalleryAlbumAllItems(id, count),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * albumFileId is a non-null Int while the paging arguments stay nullable, so a file must
     * always be named but paging may be left open.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int, String) -> Unit) =
            runAsync(galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId,
                    id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The posted comment comes back through onSuccess as a CommentModel, whereas the edit, delete,
     * like and share calls below report only completion.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int, String) -> Unit) =
            runAsync(galleryApi.postGalleryComment(newCommentModel),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * runWithoutResultAsync takes a no-argument onSuccess, so no response body from the edit
     * reaches the caller.
     */
    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (Int, String) -> Unit) =
            runWithoutResultAsync(galleryApi.editGalleryComment(editCommentModel),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun deleteGalleryComment(commentId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String) -> Unit) =
            runWithoutResultAsync(galleryApi.deleteGalleryComment(commentId),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (Int, String) -> Unit) =
            runWithoutResultAsync(galleryApi.toggleAlbumItemLike(model),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun incrementAmountOfShares(albumItemId: Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (Int, String) -> Unit) =
            runWithoutResultAsync(galleryApi.incrementAmountOfShares(albumItemId),
                    coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getCurrentPage call right after sees the new page; nothing is returned.
     */
    fun saveCurrentPage(page: Int, key: String) =
            sharedPreferences.edit().putInt(key, page).apply()

    /**
     * Gives -1 for a key never saved, for a cleared key and for a saved -1, so these three cases
     * can't be told apart. For example, saveCurrentPage(3, "k") followed by getCurrentPage("k")
     * gives 3, and after clearCurrentPage("k") it gives -1.
     */
    fun getCurrentPage(key: String) = sharedPreferences.getInt(key, -1)

    /**
     * Writes -1 rather than removing the key, matching the default that getCurrentPage uses, so a
     * cleared key reads the same as a missing one.
     */
    fun clearCurrentPage(key: String) = sharedPreferences.edit().putInt(key, -1).apply()

}
