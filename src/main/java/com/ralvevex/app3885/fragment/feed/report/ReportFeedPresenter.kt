/*
 * Forwards report requests to the feed repository taken from the MenuController. It passes the
 * presenter's coroutine context and the view's two callbacks as method references, so results go
 * straight to the fragment.
 */
package com.ralvevex.app3885.fragment.feed.report

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController) : ReportFeedContract.Presenter() {

    private val feedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext, view::onReportFeedSuccess, view::onReportFeedError)
    }
}
