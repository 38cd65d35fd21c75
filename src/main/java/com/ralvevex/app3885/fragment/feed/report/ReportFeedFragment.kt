/*
 * Shows a screen where the user picks one of three report reasons and submits a report for the
 * feed whose id was passed to newInstance. A click first checks that a reason is chosen, then that
 * a login token exists. It then builds a ReportModel from the feed id and the chosen button's
 * index and hands it to the presenter. The presenter answers through onReportFeedSuccess or
 * onReportFeedError. The progress button shows each stage, and its animation is given time to
 * finish before the toast appears or the screen closes.
 */
package com.ralvevex.app3885.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.feed.ReportModel
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import kotlinx.android.synthetic.main.fragment_report_feed.*
import kotlinx.android.synthetic.main.fragment_report_feed.view.*
import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    private lateinit var menuController: MenuController
    private lateinit var presenter: ReportFeedContract.Presenter

    /**
     * Array order defines the report reason: the checked button's index, from 0 to 2, is what gets
     * sent, so reordering changes meaning. Read from the current view each time.
     */
    private val radioButtons
        get() = arrayOf(
                reportOption1,
                reportOption2,
                reportOption3
        )

    // Waits for the progress button's morphing animation before acting on the result
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        // The host activity must provide the MenuController. onAttach runs before onViewCreated,
        // so it is set before styling, presenter creation and the button setup read it.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // A new presenter is made each time the view is created, bound to this fragment and to the
        // controller's repository.
        presenter = ReportFeedPresenter(this, menuController)

        view.reportButton.apply {
            setIndeterminateProgressMode(true)
            setBackgroundColor(menuController.brandColor)
            setOnClickListener { onReportClicked(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // The title is set in onResume, so it is restored whenever this screen comes back to the
        // foreground.
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun onReportClicked(view: android.view.View) {
        Timber.v(TAG, "onReportClicked")
        // The order matters: the reason check runs first, so a user who is not logged in is still
        // asked to choose. Without a token, nothing is sent and the user goes to sign-in.
        when {
            !isSomethingChosen() -> {
                showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            }
            menuController.accountManager.isTokenExist() -> {
                requestReportFeed()
            }
            else -> {
                menuController.navigationController.goLoginSignIn()
            }
        }
    }

    private fun isSomethingChosen(): Boolean {
        for (button in radioButtons) {
            if (button.isChecked)
                return true
        }
        return false
    }

    private fun requestReportFeed() {
        Timber.v(TAG, "requestReportFeed")
        // The -1 fallback applies only if the argument is missing, which cannot happen for
        // fragments built with newInstance.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        // This yields 0 to 2 here, because onReportClicked has already confirmed that a button is
        // checked. For example, if the third option is checked, the reason is 2.
        val reason = chosenIndex()
        val report = ReportModel(feedId, reason)
        // The button enters its progress state before the request, and the result callbacks later
        // move it to success or error.
        reportButton.setProgressStart()
        presenter.reportFeed(report)
    }

    private fun chosenIndex(): Int {
        val checkedItem = radioButtons.find { it.isChecked }
        return if (checkedItem != null) radioButtons.indexOf(checkedItem) else -1
    }

    override fun onReportFeedSuccess() {
        Timber.v(TAG, "onReportFeedSuccess")
        // The success state is set at once, but the toast and the back-stack pop wait for the
        // morph. If the context is gone by then, the early return skips both the toast and the
        // pop.
        reportButton.setProgressSuccess()
        afterMorphingExecutor.runPending {
            showToast(context ?: return@runPending, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onReportFeedError")
        afterMorphingExecutor.runPending {
            // Unlike success, the error state is applied only inside the delayed block, after the
            // waiting period.
            reportButton.setProgressError()
            showErrorToast(context ?: return@runPending, errorId, errorMsg)
        }
    }

    /**
     * The navigation drawer is turned off while this screen is shown.
     */
    override fun isDrawerEnabled() = false

    companion object {
        val TAG = ReportFeedFragment::class.java.simpleName!!

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id is stored in the arguments bundle, which requestReportFeed reads when the
         * report is sent.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            return ReportFeedFragment().apply {
                arguments = Bundle().apply {
                    putInt(FEED_ID_EXTRA, feedId)
                }
            }
        }
    }
}
