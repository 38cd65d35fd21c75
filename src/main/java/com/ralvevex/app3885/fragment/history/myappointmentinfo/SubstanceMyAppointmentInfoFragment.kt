/*
 * Supplies the Substance version of the appointment info screen to BaseMyAppointmentInfoFragment:
 * its layout and divider, and a Substance toolbar whose large title is disabled. The deposit and
 * discount are returned as bare formatted amounts, because the layout holds their labels. That is
 * where it differs from the Blueberry variant, which wraps each amount in a labelled string.
 * newInstance uses the same argument bundle as the Blueberry variant.
 */
package com.ralvevex.app3885.fragment.history.myappointmentinfo

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    /**
     * The Substance toolbar layout that wraps the base class's plain toolbar.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_substance

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The toolbar carries the title, so the large title below it stays hidden.
        substanceToolbar.setTitleDisable()
    }

    /**
     * Only the formatted amounts are returned; the layout's labels name them.
     */
    override fun getDepositAmountText() = formatPrice(appointment.currency, appointment.deposit)

    /**
     * Like the deposit, this is a bare amount in the appointment's currency, with no label.
     */
    override fun getDiscountAmountText() = formatPrice(appointment.currency, appointment.discount)

    companion object {

        // Built the same way as the Blueberry factory, so the base class reads the id the same
        // way.
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
