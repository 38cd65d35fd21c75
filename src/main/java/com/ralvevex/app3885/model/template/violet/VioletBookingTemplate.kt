/*
 * Supplies the violet versions of each booking screen and list row to code written against
 * AbstractBookingTemplate. Each fragment method forwards its arguments unchanged to that
 * fragment's newInstance factory. Each row method inflates a violet layout from the given parent
 * and wraps it in the matching view holder together with the MenuController. The argument lists
 * follow the booking path: the services screen takes a category id and name, the calendar takes a
 * service id plus additional service ids, and confirmation takes a chosen CalendarItem and staff
 * id. The class keeps no state, so its methods can be called in any order.
 */
package com.ralvevex.app3885.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app3885.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app3885.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app3885.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app3885.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app3885.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app3885.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    /**
     * categoryName is not looked up from categoryId here, so the caller must pass a name that
     * matches the id.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * All four values go to the calendar fragment as given, and nothing here checks that
     * additionalServiceIds belong to serviceId.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Only a layout id is returned here; unlike the view holder methods below, inflating the
     * layout is left to the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_violet
    }

    /**
     * Every call inflates a new row view from parent, and the holder gets the MenuController
     * directly rather than single values taken from it.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    /**
     * Follows the same inflate-and-wrap pattern as the two holders above, using the payment type
     * layout.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }
}
