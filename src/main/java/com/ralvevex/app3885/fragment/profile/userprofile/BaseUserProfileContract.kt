/*
 * Links a user-profile view to its presenter. The presenter is asked for a profile by user id, and
 * the view receives the result through onUserProfileReceived.
 */
package com.ralvevex.app3885.fragment.profile.userprofile

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.fragment.profile.BaseProfileView
import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {
    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestUserProfile(userId: Int)
    }
}
