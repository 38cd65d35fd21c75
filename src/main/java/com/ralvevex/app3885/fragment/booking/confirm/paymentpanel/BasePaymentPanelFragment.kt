/*
 * Shows a bottom-sheet dialog where the user chooses between paying the full total or only a
 * deposit, and reports that choice when confirm is tapped. Each subclass supplies the layout,
 * fills in the price views from the arguments bundle, and restyles the two options when the
 * selection changes. The base class records the current choice in isFull and shows the attention
 * container only while the deposit is chosen. The host activity is resolved as a MenuController in
 * onAttach, before any view is built, and the listener must be set before the first confirm tap.
 */
package com.ralvevex.app3885.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName
        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"
    }

    /**
     * isFull is true when the full total is chosen and false when the deposit is chosen.
     */
    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    protected lateinit var menuController: MenuController
    /**
     * This is lateinit, so setOnConfirmButtonClickListener must be called before the first confirm
     * tap, or the click throws UninitializedPropertyAccessException.
     */
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener
    protected val btnConfirm: Button by view(R.id.btnConfirm)
    protected val containerAttention: LinearLayout by view(R.id.containerAttention)
    /**
     * It starts as true to match the selectTotalPrice call in onViewCreated, so the stored choice
     * and the highlighted option agree.
     */
    private var isFull = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Subclasses read brandColor, brandGradient and currency from this during view setup, so
        // it must be assigned here, before onViewCreated.
        menuController = context.castActivity(MenuController::class.java)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(getLayoutRes(), container, false)

    abstract fun selectTotalPrice()

    abstract fun selectDeposit()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there are no arguments, initViews is skipped and only the default selection styling
        // runs.
        arguments?.run {
            // Bundle.getDouble returns 0.0 for a missing key, and subclasses treat a 0.0 deposit
            // as having no deposit option.
            val totalPrice = getDouble(EXTRA_TOTAL_PRICE)
            val deposit = getDouble(EXTRA_DEPOSIT)
            initViews(totalPrice, deposit)
        }
        // Full payment is highlighted by default, which matches the initial isFull = true.
        selectTotalPrice()
        // The button is enabled again each time the view is created, because a tap leaves it
        // disabled.
        btnConfirm.isEnabled = true
        btnConfirm.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // The button is disabled before the listener is notified, so a quick second tap cannot
            // report the choice twice. It stays disabled until the view is recreated.
            btnConfirm.isEnabled = false
            onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
        }
    }

    abstract fun initViews(totalPrice: Double, deposit: Double)

    /**
     * Subclasses wire their option views to this method and to onDepositClicked. Each one updates
     * the styling, the attention visibility and isFull together.
     */
    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")
        selectTotalPrice()
        containerAttention.setVisible(false)
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")
        selectDeposit()
        containerAttention.setVisible(true)
        isFull = false
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }

}
