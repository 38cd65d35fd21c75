/*
 * Fetches a user's profile from the account repository. A result goes to the view's
 * onUserProfileReceived and a failure goes to onProfileRequestError.
 */
package com.ralvevex.app3885.fragment.profile.userprofile

import com.ralvevex.app3885.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(private val view: BaseUserProfileContract.View,
                               private val myAccountRepository: MyAccountRepository)
    : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        // The request runs in the coroutineContext inherited from the base presenter.
        myAccountRepository.getUserProfile(userId, coroutineContext, view::onUserProfileReceived,
                view::onProfileRequestError)
    }
}
