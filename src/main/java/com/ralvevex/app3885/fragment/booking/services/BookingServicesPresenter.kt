package com.ralvevex.app3885.fragment.booking.services

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.network.repository.BookingRepository
import com.ralvevex.app3885.model.settings.NavigationItem

import timber.log.Timber

/**
 * Loads the services of one booking category and keeps what the user picked: the service and the
 * additional services to book with it.
 */
class BookingServicesPresenter(
    private val view: BookingServicesContract.View,
    menuController: MenuController,
    private val categoryId: Int
) : BookingServicesContract.Presenter() {

    companion object {
        private const val NO_SELECTED_SERVICE_ID = -1
    }

    private val bookingRepository: BookingRepository = menuController.bookingRepository
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage

    private var serviceId = NO_SELECTED_SERVICE_ID
    private val additionalServiceIds = mutableListOf<Int>()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices, categoryId = $categoryId")
        bookingRepository.getBookingServices(
            categoryId,
            coroutineContext,
            onSuccess = view::onRequestBookingServicesSuccess,
            onFailed = view::onRequestBookingServicesError
        )
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    /**
     * Additional services belong to the service they were picked for, so choosing another service
     * drops them.
     */
    override fun setServiceId(serviceId: Int) {
        if (this.serviceId != serviceId) {
            additionalServiceIds.clear()
        }
        this.serviceId = serviceId
    }

    override fun getServiceId(): Int = serviceId

    /**
     * A copy, as an ArrayList: the calendar screens put it in their arguments as one.
     */
    override fun getAdditionalServiceIds(): List<Int> = ArrayList(additionalServiceIds)

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            if (!additionalServiceIds.contains(additionalServiceId)) {
                additionalServiceIds.add(additionalServiceId)
            }
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun serverTitle(): String? {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }
}
