/*
 * Defines the contract between the comments screen and its presenter. The View gets one callback
 * for each outcome of a comment request (post, edit, delete, page load, like toggle), and every
 * error callback carries an optional string resource id plus an optional message. The View also
 * serves as a drawer option handler and a pull-to-refresh listener. The Presenter issues those
 * requests and stores counters, and its share methods do nothing by default, so a subclass
 * overrides only the kind of item it can share.
 */
package com.ralvevex.app3885.fragment.comments

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onCommentPostSuccess(newComment: CommentModel)
        fun onCommentDeleteSuccess(comment: CommentModel)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)
        /**
         * In FeedCommentsPresenter, isPagination is the same flag given to
         * requestCommentsPaginationInfo, passed back unchanged, so the view can tell a follow-up
         * page from a fresh load.
         */
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean)
        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun editComment(id: Int, comment: String)
        abstract fun deleteComment(comment: CommentModel)
        abstract fun requestToggleLike(itemId: Int)
        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {}
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {}

        /**
         * In FeedCommentsPresenter, id is the id of the last loaded comment and is sent as the
         * paging cursor; null asks for the first page.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)
        abstract fun saveFeedLikes(feedModel: FeedModel?)
    }
}
