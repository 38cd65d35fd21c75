/*
 * Loads booking categories for a BookingCategoryContract.View, taking the menu storage and the
 * booking repository from the MenuController at construction. requestBookingCategories passes the
 * presenter's coroutineContext to the repository together with the view's two callbacks as method
 * references, so results reach the view unchanged. serverTitle returns the title that the menu
 * storage finds for the BOOKING navigation item type.
 */
package com.ralvevex.app3885.fragment.booking.category

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.network.repository.BookingRepository
import com.ralvevex.app3885.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(
    private val view: BookingCategoryContract.View,
    menuController: MenuController
) : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        bookingRepository.getBookingCategories(
            coroutineContext = coroutineContext,
            onSuccess = view::onRequestBookingCategoriesSuccess,
            onFailed = view::onRequestBookingCategoriesError
        )
    }

    override fun serverTitle(): String {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }
}
