/*
 * Blueberry-styled purchase detail screen on top of the base fragment. It supplies its layout,
 * divider drawable and order id and date string resources, and sets up the toolbar together with
 * the status bar. It adds one summary line that combines the pluralized item count and the
 * formatted total. Shipping and discount amounts are wrapped in labelled strings.
 */
package com.ralvevex.app3885.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar: View by view(R.id.statusbar)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_blueberry

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override fun getOrderIdStringRes() = R.string.ORDER_ID_WITH_NUMBER

    override fun getOrderDateStringRes() = R.string.ORDER_DATE_WITH_TEXT

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        // The count is the number of product entries, not summed quantities. For example, 3
        // products pick the QUANTITY_ITEM plural for 3, and 3 is also its format argument.
        val productsCount = model.products.size
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
                resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount),
                formatPrice(model.currency, model.price))
    }

    /**
     * Unlike the Substance screen, this embeds the price in the SHIPPING_WITH_TEXT label rather
     * than returning it bare.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) =
            getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))

    companion object {

        // Stores the purchase id in the arguments bundle through the base helper, so Android keeps
        // it when the fragment is re-created.
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {

            val fragment = BlueberryMyPurchaseInfoFragment()
            val args = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            fragment.arguments = args
            return fragment
        }
    }
}
