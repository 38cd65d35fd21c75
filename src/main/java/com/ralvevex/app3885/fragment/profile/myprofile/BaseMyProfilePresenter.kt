/*
 * Gives the my-profile fragment its title from the navigation config and loads the app profile
 * through the account repository, sending the result to the fragment's success or error callback.
 */
package com.ralvevex.app3885.fragment.profile.myprofile

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View, 
                             private val menuController: MenuController) : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }
    
    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext, view::onMyProfileReceived, view::onProfileRequestError)
    }
}
