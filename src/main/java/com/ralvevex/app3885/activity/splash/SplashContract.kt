/*
 * Pairs the splash presenter with its view. The activity calls the presenter to fetch the config,
 * pass on permission results and store the app id. The presenter answers through the View
 * callbacks for progress, messages, colors, the location service and navigation.
 */
package com.ralvevex.app3885.activity.splash

import android.app.Activity
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.settings.menu.MenuConfig

interface SplashContract {

    abstract class Presenter : BasePresenter() {
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun storeAppId(appId: Int)
    }

    /**
     * Because View extends OnRefreshListener, every implementer must also handle pull-to-refresh.
     */
    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun showProgress(progressColor: Int)
        fun showToastMessage(message: String)
        fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?)
        fun cancelRefreshing()
        fun closeView()
        fun updateColors(menuConfig: MenuConfig)
        fun startUserLocationService()
        fun startMenuActivity()
        fun startPrivateLoginActivity()
    }
}
