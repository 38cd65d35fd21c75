/*
 * Supplies the Blueberry version of the appointment info screen to BaseMyAppointmentInfoFragment:
 * its layout, its list divider and a toolbar set up together with the status bar. The deposit and
 * discount are returned as full labelled strings, both formatted in the appointment's currency.
 * newInstance stores the appointment id through getArgumentsBundle.
 */
package com.ralvevex.app3885.fragment.history.myappointmentinfo

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    /**
     * Passed with the toolbar so that the status bar area is styled in the same call.
     */
    private val statusBar: View by view(R.id.statusbar)

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_blueberry

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The amounts are wrapped in labelled strings, as on the Blueberry purchase screen.
     */
    override fun getDepositAmountText() =
            getString(R.string.DEPOSIT_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))

    /**
     * Same pattern as the deposit: the amount formatted in the appointment's currency inside the
     * DISCOUNT_WITH_TEXT string.
     */
    override fun getDiscountAmountText() =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))

    companion object {

        // The id is stored only through getArgumentsBundle, which the Substance variant uses as
        // well.
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
