/*
 * Finishes a completed purchase or booking by returning home, offering the rate dialog and showing
 * a long success toast; only the purchase path first empties the cart through productCartManager.
 */
package com.ralvevex.app3885.activity.menu

import android.widget.Toast

import androidx.annotation.StringRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showToast

/**
 * Do UI actions when successful purchase or booking completed
 */
object PaymentCompletionHelper {

    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    /**
     * The same three steps serve both flows; only the string resource differs.
     */
    private fun goHomeWithMessage(menuController: MenuController, @StringRes messageId: Int) {
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        menuController.activity.showToast(messageId, ToastType.SUCCESS, Toast.LENGTH_LONG)
    }
}
