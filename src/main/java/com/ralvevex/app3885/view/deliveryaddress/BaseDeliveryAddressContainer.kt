/*
 * Adds a delivery-company field to the inherited address inputs. The company name view shows the
 * delivery value, is checked by a validator and passes taps to a callback the caller supplies.
 */
package com.ralvevex.app3885.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                      defStyleAttr: Int = 0) :
        BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    /**
     * Null clears the company text view.
     */
    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    init {
        // This is called from the base constructor, so overrides run before any subclass property
        // initializers and should use only inherited views.
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    abstract fun setMandatoryViews()

    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryCompanyNameTv.setOnClickListener { deliveryListener() }
    }

}
