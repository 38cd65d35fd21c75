/*
 * Substance-styled purchase detail screen on the same base fragment. It provides its own layout,
 * divider and shorter id and date string resources, and wires the custom SubstanceToolbarLayout to
 * the base toolbar. Instead of one summary line, it fills separate count and price views. Shipping
 * and discount come back as bare formatted prices with no label text.
 */
package com.ralvevex.app3885.fragment.history.mypurchaseinfo

import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice: TextView by view(R.id.purchase_price)

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_substance

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override fun getOrderIdStringRes() = R.string.ID_WITH_NUMBER

    override fun getOrderDateStringRes() = R.string.DATE_WITH_TEXT

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is ignored, so the toolbar keeps whatever title it already showed; the
        // Blueberry variant assigns null directly.
        title?.let {
            substanceToolbar.title = it
        }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        // This local shadows the TextView field, hence this.productsCount on the next line. For
        // example, 2 products select the QUANTITY_ITEM plural for 2.
        val productsCount = model.products.size
        this.productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount)
        // The total uses the purchase's own currency, while shipping and discount format with the
        // currency argument the base class passes in.
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency)
            = formatPrice(currency, model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency)
            = formatPrice(currency, model.discount)

    companion object {

        // Same construction as the Blueberry factory: the purchase id goes into the arguments
        // bundle via the base helper.
        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            val fragment = SubstanceMyPurchaseInfoFragment()
            val args = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            fragment.arguments = args
            return fragment
        }
    }
}
