/*
 * Supplies the blueberry booking screens and list items. Each fragment factory forwards its
 * arguments unchanged to that fragment's newInstance. The arguments grow with the selection: first
 * a category id and name, then a service id with the chosen additional service ids, then a
 * calendar item and a staff id. Each view-holder factory inflates a blueberry item layout into
 * parent and hands the view and the MenuController to its holder.
 */
package com.ralvevex.app3885.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app3885.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app3885.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app3885.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app3885.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app3885.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app3885.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment {
        return BlueberryBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int,
        categoryName: String): BlueberryBookingServicesFragment {
        return BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    override fun createCalendarFragment(serviceId: Int, categoryName: String,
        description: String,
        additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
        return BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName,
            description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem,
        selectedStaffId: Int): BlueberryBookingConfirmFragment {
        return BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Returns the concrete holder type; Kotlin allows an override to narrow its declared return
     * type.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup,
        menuController: MenuController): BlueberryAdditionalServiceViewHolder {
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup,
        menuController: MenuController): BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup,
        menuController: MenuController): BlueberryPaymentTypeViewHolder {
        // The payment-type holder is built the same way as the booking holders, from its own
        // blueberry layout.
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }

    /**
     * Returns only a layout id, not a view, so the caller does the inflating for category items.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_blueberry
    }

}
