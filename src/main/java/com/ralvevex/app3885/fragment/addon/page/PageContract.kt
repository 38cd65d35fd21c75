/*
 * Contract for the addon page screen: getSections asks for one page of a tab's sections, with
 * lastSectionId as the cursor (null for the first page), and the answer comes back through the
 * success or failure callback with the pagination flag echoed back.
 */
package com.ralvevex.app3885.fragment.addon.page

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.addon.TabSectionsItem

interface PageContract {

    interface View: BasePaginationListView {
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
