/*
 * Supplies only the blueberry address-input layout to the inherited base container and adds no
 * delivery-company field or mandatory marking.
 */
package com.ralvevex.app3885.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app3885.R

class BlueberryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) :
        BaseAddressContainer(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int = R.layout.content_address_inputs_blueberry

}
