/*
 * Delivery variant using the substance delivery layout. When the base constructor calls
 * setMandatoryViews, it marks the delivery-company label and the country, city, address and zip
 * code views as mandatory via showTextViewsAsMandatoryBlack.
 */
package com.ralvevex.app3885.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.showTextViewsAsMandatoryBlack

class SubstanceDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0) :
        BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {


    override fun setMandatoryViews() {
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes(): Int = R.layout.content_delivery_address_inputs_substance

}
