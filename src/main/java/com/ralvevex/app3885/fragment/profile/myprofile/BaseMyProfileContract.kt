/*
 * Pairs a view that receives an AppProfile, reports whether the drawer is enabled and handles
 * request errors, with a presenter that requests the profile and supplies a title string.
 */
package com.ralvevex.app3885.fragment.profile.myprofile

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.fragment.profile.BaseProfileView
import com.ralvevex.app3885.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyProfile()
        abstract fun getTitle(): String
    }
}
