/*
 * Declares both sides of the about-us screen: the view receives the loaded app details or an error
 * id and message, and the presenter loads details for an app id and marks the app as shared.
 */
package com.ralvevex.app3885.fragment.about.aboutus

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {
    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {

        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)

        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppDetails(appId: Int)

        abstract fun setAppSharedTrue()

    }
}
