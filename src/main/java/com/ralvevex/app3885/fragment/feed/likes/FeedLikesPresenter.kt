/*
 * Loads the likes for one feed item through the host's feed repository. It passes the
 * coroutineContext inherited from BasePresenter, and the view's two callbacks as function
 * references, so the repository reports results straight to the view.
 */
package com.ralvevex.app3885.fragment.feed.likes

import com.ralvevex.app3885.activity.menu.MenuController

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View,
                         menuController: MenuController
) : FeedLikesContract.Presenter() {

    /**
     * Read once, when the presenter is built.
     */
    private val requestManager = menuController.feedRepository
    companion object { private val TAG: String = FeedLikesPresenter::class.java.simpleName }

    override fun requestLikesList(feedId: Int) {
        Timber.v(TAG, "requestLikesList $feedId")
        requestManager.getFeedLikes(feedId, coroutineContext, view::onLikesListRequestSuccess, view::onLikesListRequestError)
    }
}
