/*
 * Connects the comments screen for a gallery album file to the gallery repository. Each request
 * method builds a request model and passes it, with the presenter's coroutineContext, to a
 * GalleryRepository call. The outcome goes to a success or error callback on the view. Sharing
 * instead builds a message and an image attachment and hands them to ShareHelper.
 */
package com.ralvevex.app3885.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.component.network.repository.GalleryRepository
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.tool.ShareMessageBuilder
import com.ralvevex.app3885.util.ShareHelper
import timber.log.Timber

class GalleryCommentsPresenter(view: CommentsContract.View,
                               private val baseContract: BaseContract) : CommentsContract.Presenter() {

    companion object {
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }

    private val _galleryRepository: GalleryRepository = baseContract.galleryRepository
    private val _view: CommentsContract.View

    init {
        _view = view
    }

    /**
     * id and count may be null and are passed through unchanged. isPagination is not sent to the
     * repository; the success lambda captures it so the view can tell a page load from a first
     * load.
     */
    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsPaginationInfo $albumFileId")
        _galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
                { result ->
                    _view.onCommentsPaginationInfoRequestSuccess(result, isPagination) },
                _view::onCommentsPaginationInfoRequestError
        )
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val commentModel = GalleryNewCommentModel(commentsObjectId, comment)
        _galleryRepository.postGalleryComment(commentModel, coroutineContext,
                { result -> _view.onCommentPostSuccess(result) },
                _view::onCommentRequestError
        )
    }

    /**
     * On success the view gets the EditCommentModel built here, so it shows the text that was sent
     * rather than anything the server returns.
     */
    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        val commentModel = EditCommentModel(id, comment)
        _galleryRepository.editGalleryComment(commentModel, coroutineContext,
                { _view.onCommentEditSuccess(commentModel) },
                _view::onCommentRequestError
        )
    }

    /**
     * Only comment.id goes to the repository. The whole CommentModel is kept and handed back on
     * success so the view can remove that exact item.
     */
    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        _galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
                { _view.onCommentDeleteSuccess(comment) },
                _view::onCommentRequestError
        )
    }

    override fun saveCommentCount(commentsObjectId: Int, count: Int) { }

    /**
     * A successful toggle triggers no view callback; only errors reach the view.
     */
    override fun requestToggleLike(itemId: Int) {
        Timber.v(TAG, "requestToggleLike")
        val model = ToggleAlbumItemLikeModel(itemId)
        _galleryRepository.toggleAlbumItemLike(model, coroutineContext, { },
                _view::onToggleLikeError
        )
    }

    override fun saveFeedLikes(feedModel: FeedModel?) { }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        val fileName = galleryItem.fileName
        // fragment.context!! throws if the fragment has no context, so this must only be called
        // while the fragment is attached.
        val message = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!, baseContract.appConfigStorage.appSettings.shareConfig.app)
        // The item is shared as an IMAGE attachment identified only by its file name.
        val serverAttachment = ServerAttachment(fileName = fileName, type = ServerAttachmentType.IMAGE)
        val shareHelper = ShareHelper(fragment, message, serverAttachment, baseContract.fileRepository, baseContract.appConfigStorage.appBrand)
        shareHelper.share()
    }
}
