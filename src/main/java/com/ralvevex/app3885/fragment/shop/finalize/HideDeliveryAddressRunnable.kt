/*
 * Hides the delivery address container when run; together with ShowDeliveryAddressRunnable, its
 * visibility changes can be posted as Runnables.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.deliveryaddress.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.setVisible(false)
    }
}
