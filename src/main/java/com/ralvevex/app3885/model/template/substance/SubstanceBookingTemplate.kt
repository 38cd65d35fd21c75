/*
 * Supplies the Substance-styled parts of booking: four fragment factories, three view-holder
 * builders and one bare layout id. The fragment factories pass their arguments unchanged to each
 * fragment's newInstance, with no checks or defaults added. Each view-holder builder inflates its
 * own Substance layout from the given parent and passes that view and the MenuController to the
 * holder. getBookingCategoryLayoutRes returns only a layout id and leaves inflation to its caller.
 */
package com.ralvevex.app3885.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app3885.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app3885.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app3885.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app3885.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app3885.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app3885.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    /**
     * categoryId and categoryName are passed separately, so the services fragment gets the display
     * name without looking it up from the id.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * categoryName reappears here beside the chosen serviceId; additionalServiceIds is passed as
     * given, so an empty list reaches the fragment as empty.
     */
    override fun createCalendarFragment(
        serviceId: Int,
        categoryName: String,
        description: String,
        additionalServiceIds: List<Int>
    ): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(
            serviceId, categoryName, description, additionalServiceIds
        )
    }

    /**
     * The calendar entry and staff id go to the confirmation fragment as they are, and this method
     * checks neither of them.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Each of the three holder builders follows the same steps: inflate a Substance layout from
     * parent, then pass that view and the MenuController to the holder's constructor.
     */
    override fun getAdditionalServiceViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): SubstanceAdditionalServiceViewHolder {
        // The layout must match what SubstanceAdditionalServiceViewHolder expects, because the
        // holder is built on this inflated view.
        val itemView = parent.inflate(R.layout.item_booking_additional_service_substance)
        return SubstanceAdditionalServiceViewHolder(itemView, menuController)
    }

    override fun getConfirmServiceViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): SubstanceBookingConfirmServiceViewHolder {
        val itemView = parent.inflate(R.layout.item_booking_confirm_service_substance)
        return SubstanceBookingConfirmServiceViewHolder(itemView, menuController)
    }

    override fun getPaymentTypeViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): SubstancePaymentTypeViewHolder {
        val itemView = parent.inflate(R.layout.item_payment_type_substance)
        return SubstancePaymentTypeViewHolder(itemView, menuController)
    }

    /**
     * Unlike the holder builders, this returns a resource id rather than a view, so the caller
     * inflates the category item itself.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_substance
}
