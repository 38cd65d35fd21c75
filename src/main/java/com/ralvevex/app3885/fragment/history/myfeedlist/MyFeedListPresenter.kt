/*
 * Drives the user's own feed list: pages come from the account repository, with the id of the last
 * item received used as a cursor, and results or errors go to the view. Likes, deletions and
 * shares go through the feed repository, a like subscriber and a share helper, each on the
 * presenter's coroutine context. The share helper is kept in a field so that a pause can cancel
 * its pending task.
 */
package com.ralvevex.app3885.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.FeedRepository
import com.ralvevex.app3885.component.network.repository.MyAccountRepository
import com.ralvevex.app3885.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.settings.AppSettings
import com.ralvevex.app3885.model.settings.appbrand.AppBrand
import com.ralvevex.app3885.util.ShareHelper
import com.ralvevex.app3885.util.extension.model.feed.descriptionByType
import com.ralvevex.app3885.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController)
    : MyFeedListContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings

    /**
     * Holds only the most recent helper, because each share replaces it, so onPause can cancel
     * only the latest task.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Pagination cursor: null asks for the first page, and any other value is the id of the last
     * item of the previous page.
     */
    private var lastId: Int? = null

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        val toggleLikeRequest = ToggleLikeSubscriber(feedRepository)

        toggleLikeRequest.request(coroutineContext,
                feed, adapter) { code: Int?, error: String? -> view.showErrorMessage(code, error) }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(feed), feed.getFirstAttachment(),
                menuController.fileRepository, appBrand)

        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext, {
            view.onFeedDeleted(feed)
        }, view::showErrorMessage)
    }

    /**
     * Joins the type-dependent description and the share link with a newline; for example,
     * description "Sale" and id 7 give "Sale\n" followed by the link built for "7".
     */
    private fun getSharedText(model: FeedModel): String {
        var message = ""
        message += model.descriptionByType()
        message += "\n"
        message += ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())

        return message
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")

        // A non-paginated load drops the cursor so that the first page is fetched again.
        if (!isPagination) {
            lastId = null
        }

        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext,
                { paginationResponse ->
                    paginationResponse.data?.let {
                        // An empty or null page leaves the cursor unchanged, so the next paginated
                        // call sends the same cursor again.
                        if (it.isNotEmpty())
                            lastId = it.last().id
                    }
                    view.onFeedPaginationInfoResponseSuccess(paginationResponse, isPagination)
                    // Loading is hidden only after the view has handled the page, and the error
                    // branch below does the same.
                    view.hideLoading()
                },
                { code, error ->
                    view.showErrorMessage(code, error)
                    view.hideLoading()
                })
    }
}
