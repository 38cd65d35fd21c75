/*
 * Drives the comment screen for a feed item. Each user action becomes a FeedRepository call made
 * with the presenter's coroutineContext, and the success and error lambdas forward the results to
 * the view. The feed repository and like storage are read once from the BaseContract during init.
 * The comment counter repository is built only on the first saveCommentCount. Sharing combines the
 * item's description with a share link and hands the text to ShareHelper.
 */
package com.ralvevex.app3885.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.component.module.LikesConterSharePrefStorage
import com.ralvevex.app3885.component.network.repository.FeedRepository
import com.ralvevex.app3885.db.model.feed.RCommentCounterModel
import com.ralvevex.app3885.db.repository.feed.CommentCounterRepository
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.FeedLikesCounter
import com.ralvevex.app3885.model.feed.ToggleFeedLikeModel
import com.ralvevex.app3885.util.ShareHelper
import com.ralvevex.app3885.util.extension.model.feed.descriptionByType
import com.ralvevex.app3885.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View, private val baseContract: BaseContract)
    : CommentsContract.Presenter() {

    private val requestManager: FeedRepository
    /**
     * Nullable because it is built on demand in saveCommentCount, so a presenter that never saves
     * a count never creates one.
     */
    private var commentCounterRepository: CommentCounterRepository? = null
    private val likesStorage: LikesConterSharePrefStorage

    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }

    init {
        requestManager = baseContract.feedRepository
        likesStorage = baseContract.likeStorage
    }

    override fun saveCommentCount(feedId: Int, count: Int) {
        // The repository is created and passed to addCloseable only once; the later !! relies on
        // it having been set here.
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }

        // One counter record ties the feed id to its comment count, for example feedId 7 with
        // commentCount 3.
        val commentCounterModel = RCommentCounterModel().apply {
            this.feedId = feedId
            this.commentCount = count
        }

        commentCounterRepository!!.add(commentCounterModel)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newComment = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(newComment,
                coroutineContext,
                { feedNewComment -> view.onCommentPostSuccess(feedNewComment) },
                { errorId, errorMsg -> view.onCommentRequestError(errorId, errorMsg) })
    }

    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)

        // The success callback hands the view the locally built model rather than a server reply,
        // so the view sees the text exactly as it was sent.
        requestManager.editComment(editCommentModel,
                coroutineContext,
                { view.onCommentEditSuccess(editCommentModel) },
                { errorId, errorMsg -> view.onCommentRequestError(errorId, errorMsg) })
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")

        // Only the id goes to the server, and on success the view gets back the same CommentModel
        // instance so it can remove that entry.
        requestManager.deleteComment(comment.id,
                coroutineContext,
                { view.onCommentDeleteSuccess(comment) },
                { errorId, errorMsg -> view.onCommentRequestError(errorId, errorMsg) })
    }

    /**
     * The success lambda is empty, so the view hears about a toggle only when it fails.
     */
    override fun requestToggleLike(itemId: Int) {
        requestManager.toggleFeedLike(ToggleFeedLikeModel(itemId),
                coroutineContext,
                { },
                { errorId, errorMsg -> view.onToggleLikeError(errorId, errorMsg) }
        )
    }

    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsList $commentsObjectId")

        // isPagination is captured by the success lambda and passed back with the page.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId,
                coroutineContext,
                { galleryComment -> view.onCommentsPaginationInfoRequestSuccess(galleryComment, isPagination) },
                { errorId, errorMsg -> view.onCommentsPaginationInfoRequestError(errorId, errorMsg)  })
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        // The first attachment, the file repository and the app brand are passed along, and
        // share() starts at once.
        ShareHelper(fragment,
                getSharedText(feedModel),
                feedModel.getFirstAttachment(),
                baseContract.fileRepository,
                baseContract.appConfigStorage.appBrand).share()
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // A null model stores nothing; otherwise the item's id and its current likesCount are
        // stored together.
        feedModel?.let {
            likesStorage.store(FeedLikesCounter(it.id, it.likesCount))
        }
    }

    /**
     * For a description "Sunset" and id 42, the result is "Sunset", a newline, then the link that
     * getFeedShareLink builds from shareConfig and "42".
     */
    private fun getSharedText(model: FeedModel): String {
        val sb = StringBuilder()
        sb.append(model.descriptionByType())
        sb.append("\n")
        val appSettings = baseContract.appConfigStorage.appSettings
        sb.append(ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString()))

        return sb.toString()
    }
}
