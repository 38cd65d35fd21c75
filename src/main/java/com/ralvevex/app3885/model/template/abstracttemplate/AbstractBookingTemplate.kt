/*
 * Declares the contract a booking template subclass must fulfil: the category layout, a fragment
 * for each booking screen, and the view holders used in booking lists. Callers receive only Base
 * types, so a subclass can change the concrete screens without touching them. The fragment
 * factories take their inputs as plain values: a category id for services, a service id with extra
 * service ids for the calendar, and a CalendarItem with a staff id for confirmation.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app3885.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app3885.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app3885.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app3885.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    @LayoutRes
    abstract fun getBookingCategoryLayoutRes(): Int
    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment
    /**
     * additionalServiceIds may be an empty list; the signature sets no minimum size.
     */
    abstract fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): BaseBookingCalendarFragment
    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment
    abstract fun createCategoryFragment(): BaseBookingCategoryFragment
    /**
     * Each view holder factory takes the parent ViewGroup first and the MenuController second, and
     * returns a Base holder type, so adapters stay independent of the concrete holder class.
     */
    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder
    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder

}
