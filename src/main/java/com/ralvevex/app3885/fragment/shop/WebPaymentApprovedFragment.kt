/*
 * Shows the confirmation screen after a web payment succeeds, with a styled toolbar and a thanks
 * button. The host activity is cast to MenuController in onCreate. That controller supplies the
 * brand colour for the button and is handed to PaymentCompletionHelper when the button is tapped.
 * newInstance stores a fromShop flag in the arguments, and the flag decides whether the tap
 * completes a purchase or a booking.
 */
package com.ralvevex.app3885.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.activity.menu.PaymentCompletionHelper
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.stylefactory.filledRoundedButtonBg
import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException under any host other than MenuActivity, and it must
        // run before onViewCreated, which reads menuController.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_web_payment_approved, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val thanksBtn = requireView().findViewById<TextView>(R.id.thanksBtn)
        thanksBtn.background = thanksBtn.resources.filledRoundedButtonBg(menuController.brandColor)
        thanksBtn.setOnClickListener { onThanksClicked() }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title is set on every resume, after the toolbar styling done in onViewCreated.
        toolbar.title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")

        // Missing arguments and a missing key both fall back to false, so an instance built
        // without newInstance completes a booking rather than a purchase.
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false

        if(fromShop){
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled(): Boolean = false

    companion object {

        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        /**
         * The flag goes into the arguments bundle, so it is still there if the system recreates
         * the fragment.
         */
        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            val fragment = WebPaymentApprovedFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = bundle
            return fragment
        }
    }
}
