package com.ralvevex.app3885.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.addon.AppPageModel
import com.ralvevex.app3885.model.addon.PageEmailModel

/**
 * Contract between the add-on page screens and the presenter that loads the page and e-mails its
 * chosen sections.
 */
interface AddonContract {

    /**
     * Pull-to-refresh asks for the page again, so every View is also the refresh listener.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onAddonRequestSuccess(model: AppPageModel)

        fun onAddonRequestError(errorId: Int?, errorMsg: String?)

        fun onSharePageSuccess()

        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppPages()

        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)

        /**
         * The page's title in the navigation menu.
         */
        abstract fun getTitle(pageId: Int): String
    }
}
