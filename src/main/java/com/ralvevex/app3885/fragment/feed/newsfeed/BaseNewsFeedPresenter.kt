/*
 * Drives the news feed screen by turning view actions (share, delete, like toggle, pagination)
 * into calls on the feed repository from the menu controller, then passing results or errors back
 * to the view. Four repositories are created on first use and polled by the try methods. Each poll
 * hands at most its first item to the view and then removes it. Pagination keeps the last loaded
 * id in lastId and passes it back on the next paginated request. A share helper made in shareFeed
 * is held until a permission result arrives.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.module.LikesConterSharePrefStorage
import com.ralvevex.app3885.db.repository.feed.CommentCounterRepository
import com.ralvevex.app3885.db.repository.feed.EditFeedRepository
import com.ralvevex.app3885.db.repository.feed.EditOwnerRepository
import com.ralvevex.app3885.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.FeedLikesCounter
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.util.ShareHelper
import com.ralvevex.app3885.util.extension.model.feed.descriptionByType
import com.ralvevex.app3885.util.extension.model.feed.firstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter(private val view: BaseNewsFeedContract.View,
                            private val menuController: MenuController)
    : BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG = BaseNewsFeedPresenter::class.java.simpleName
    }

    /**
     * Held between shareFeed and onRequestPermissionsResult so the permission result reaches the
     * same helper; null when no share is pending.
     */
    private var shareHelper: ShareHelper? = null
    private val feedRepository = menuController.feedRepository
    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null
    private val appBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings
    private val serverScreenTitle = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    /**
     * Resolved from menuController only on first access.
     */
    private val likesStorage: LikesConterSharePrefStorage by lazy { menuController.likeStorage }
    /**
     * Id of the final item of the most recent non-empty page; null means the first page is
     * requested.
     */
    private var lastId: Int? = null

    override fun onPause() {
        Timber.v(TAG, "onPause")
        // Cancels any running share task but keeps the helper, so a later permission result can
        // still be forwarded to it.
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.v(TAG, "shareFeed")
        // Replaces any earlier helper; the text comes from getSharedText and the file from the
        // model's first attachment.
        shareHelper = ShareHelper(fragment, getSharedText(model), model.firstAttachment,
                menuController.fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.v(TAG, "requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext,
                { view.onFeedDeleted(feed) },
                view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.v(TAG, "requestToggleLike")
        // A new subscriber is built for each toggle; on success the view gets the same feed model
        // that was passed in.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter,
                { view.likeRequestSuccess(feed) },
                view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.v(TAG, "onRequestPermissionsResult")
        // The helper is dropped after forwarding, so a second result with no new share does
        // nothing.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        // If nothing is stored, the view gets FeedLikesCounter(-1, -1).
        view.updateLikeCounter(likesStorage.getCount() ?: FeedLikesCounter(-1, -1))
    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun tryGetIncomingPost() {
        // The repository is created on the first call and registered with addCloseable so it is
        // closed along with the presenter; later calls reuse it.
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository!!)
        }
        // Removing the delivered item stops it from reaching the view again on the next call.
        incomingFeedRepository?.first()?.let {
            view.addNewFeed(it)
            incomingFeedRepository?.remove(it)
        }
    }

    /**
     * Follows the same create once, take first, remove pattern as tryGetIncomingPost, for edited
     * owner data.
     */
    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        editOwnerRepository?.first()?.let {
            view.updateOwnerData(it)
            editOwnerRepository?.remove(it)
        }
    }

    /**
     * Follows the same pattern, for comment counter updates.
     */
    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }
        commentCounterRepository?.first()?.let {
            view.updateCommentCounter(it)
            commentCounterRepository?.remove(it)
        }
    }

    /**
     * Follows the same pattern, for feed edits.
     */
    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository!!)
        }
        editFeedRepository?.first()?.let {
            view.editFeed(it)
            editFeedRepository?.remove(it)
        }
    }

    override fun canUserPostFeed(): Boolean = appSettings.canUserPostFeed

    override fun serverScreenTitle(): String = serverScreenTitle

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A refresh (isPagination false) clears lastId so the first page is fetched; pagination
        // reuses it, so if the last page ended with id 40 the next request sends 40.
        lastId = if (!isPagination) null else lastId
        // On success lastId moves only when data is non-empty, so an empty page keeps the old id;
        // loading is hidden before the view gets the info. On error an empty message is replaced
        // by "ERROR_APPLICATION_IS_STOPPED".
        feedRepository.requestFeedPaginationInfo(lastId, coroutineContext,
                { info -> (info.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().id })
                        .also { view.hideLoading() }.also { view.onFeedPaginationInfoResponseSuccess(info, isPagination) } },
                { code, msg -> view.hideLoading(); view.onFeedListRequestError(code, msg!!.ifEmpty { "ERROR_APPLICATION_IS_STOPPED" }) })
    }

    /**
     * With a replaceableKey set, the text is the model description, a newline, and a link built
     * from shareConfig and the model id; without one, only shareConfig.app is shared.
     */
    private fun getSharedText(model: FeedModel): String {
        return appSettings.shareConfig.replaceableKey?.let {
            model.descriptionByType() + "\n" +
                    ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        } ?: appSettings.shareConfig.app
    }

}
