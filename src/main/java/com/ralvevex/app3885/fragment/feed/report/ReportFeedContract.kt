/*
 * Declares the contract between the report-feed screen and its presenter: the view receives a
 * success callback or an error as a string resource id or message, and the presenter sends a
 * ReportModel.
 */
package com.ralvevex.app3885.fragment.feed.report

import androidx.annotation.StringRes
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.feed.ReportModel

interface ReportFeedContract {

    interface View : OnDrawerOptionEnabled {
        fun onReportFeedSuccess()
        fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun reportFeed(report: ReportModel)
    }
}
