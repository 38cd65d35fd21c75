/*
 * Relays about-us requests to other classes: loading app details goes to the app config
 * repository, with the view's success and error handlers as callbacks, and marking the app as
 * shared goes to the marketing popup config.
 */
package com.ralvevex.app3885.fragment.about.aboutus

import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(
    private val view : BaseAboutUsContract.View,
    private val appConfigRepository: AppConfigRepository,
    private val marketingPopupConfig : MarketingPopupConfig) : BaseAboutUsContract.Presenter() {
    override fun requestAppDetails(appId: Int) {
        appConfigRepository.getAppDetails(appId, coroutineContext, view::onRequestAppDetailsSuccess, view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }

}
