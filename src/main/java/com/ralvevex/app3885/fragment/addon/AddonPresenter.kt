package com.ralvevex.app3885.fragment.addon

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.addon.PageEmailModel

/**
 * Loads the add-on page pageId and sends its chosen sections by e-mail; results go straight to the
 * view's callbacks, and the requests run in the presenter's coroutineContext.
 */
class AddonPresenter(
    private val view: AddonContract.View,
    private val menuController: MenuController,
    private val pageId: Int
) : AddonContract.Presenter() {

    override fun requestAppPages() {
        menuController.addonRepository.getAppPages(pageId, coroutineContext,
                view::onAddonRequestSuccess, view::onAddonRequestError)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        menuController.addonRepository.sendSharePage(pageEmailModel, coroutineContext,
                view::onSharePageSuccess, view::onSharePageFail)
    }

    override fun getTitle(pageId: Int): String =
            menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
}
