/*
 * Shows the booking confirmation screen in the violet style, adding a discount breakdown to the
 * flow driven by BaseBookingConfirmFragment. onViewCreated styles the toolbar and status bar and
 * builds the discount list. After that, updateServices fills a subtotal, a new total and the list
 * of discounted services, and scales the discount block into view. Payment-method selection
 * recolours both buttons in green and a grey border colour through colorizeButtonComponentsBg. The
 * total is shown only while the app config lists currencies.
 */
package com.ralvevex.app3885.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.bookingservice.isDiscounted
import com.ralvevex.app3885.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val discountContainer: LinearLayout by view(R.id.container_discount)
    private val subtotalView: TextView by view(R.id.subtotal_price)
    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    private val totalView: TextView by view(R.id.total_price_tv)

    /**
     * Created in initDiscountRecycler, so it must not be used before onViewCreated has run.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        // The list's size is set as fixed, so changes to the adapter's contents do not make the
        // RecyclerView measure itself again.
        recyclerDiscount.setHasFixedSize(true)
        recyclerDiscount.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
        recyclerDiscount.adapter = discountsAdapter
    }

    private fun showDiscountContainer() {
        // The container is made visible when the animation starts, then scaled to full size from
        // whatever scale it has at that moment.
        discountContainer.animate()
            .withStartAction { discountContainer.setVisible(true) }
            .scaleX(1.0f)
            .scaleY(1.0f)
            .start()
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        confirmBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // Adds a violet divider between payment rows after the base setup. The !! throws if the
        // fragment is not attached.
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
        paymentsRv.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // The total is hidden when isEmptyOrNullCollection reports no available currencies. The
        // text is set only when visible, so a hidden total keeps its old text.
        totalPriceTv.setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
        if (totalPriceTv.isVisible) {
            totalPriceTv.text = presenter.getSubstanceTotalPrice()
        }
    }

    override fun selectCashButton() {
        // The selected button gets violet_green in its first two colour slots with white in the
        // third. The other button gets white with the border colour twice.
        val selectedTextColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val unselectedBgStroke = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        creditCardBtn
        colorizeButtonComponentsBg(creditCardBtn,
                Color.WHITE, unselectedBgStroke, unselectedBgStroke)
        colorizeButtonComponentsBg(cashBtn, selectedTextColor, selectedTextColor, Color.WHITE)
    }

    /**
     * Mirror of selectCashButton, with card shown as the selected method.
     */
    override fun selectCreditCardButton() {
        val selectedTextColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val unselectedBgStroke = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        colorizeButtonComponentsBg(creditCardBtn, selectedTextColor, selectedTextColor, Color.WHITE)
        colorizeButtonComponentsBg(cashBtn, Color.WHITE, unselectedBgStroke, unselectedBgStroke)
    }

    /**
     * Does not call super.updateServices, so the base update for services does not run here.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        // The subtotal copies the text totalPriceTv holds now, which is the total written by
        // fillViews, before the new total goes into totalView.
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.getSubstanceTotalPrice()

        // Keeps only services for which isDiscounted() is true. For example, with A discounted and
        // B not, the adapter gets just [A]. An empty result gives the adapter an empty list.
        val discounts = ArrayList<BookingService>()
        for (service in calendarItem.services) {
            if (service.isDiscounted()) {
                discounts.add(service)
            }
        }

        discountsAdapter.setData(discounts)
    }

    /**
     * Same payment panel as the substance variant, built from the total price and deposit.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int):
                VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()
            val args = Bundle()
            // The calendar item and staff id go into the fragment arguments, which Android
            // restores when it recreates the fragment.
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
