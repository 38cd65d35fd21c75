/*
 * Fetches tab sections through the menu controller's addon repository within this presenter's
 * coroutineContext. Each callback passes the result or error to the view before hiding the loading
 * indicator, and returns isPagination unchanged.
 */
package com.ralvevex.app3885.fragment.addon.page

import com.ralvevex.app3885.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View,
                          private val menuController: MenuController) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(
            tabId, lastSectionId, coroutineContext,
            {
                view.getSectionsSuccess(it, isPagination)
                view.hideLoading()
            },
            { code: Int?, msg: String? ->
                view.getSectionsFail(code, msg)
                view.hideLoading()
            })
    }
}
