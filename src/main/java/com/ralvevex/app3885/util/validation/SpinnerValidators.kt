package com.ralvevex.app3885.util.validation

import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.deliveryaddress.BaseAddressContainer

/**
 * Rejects a spinner still on its "nothing selected" row (position 0 of NothingSelectedSpinnerAdapter),
 * marking the shown row with the message.
 */
open class NothingSelectedSpinnerValidator @JvmOverloads constructor(
        private val spinner: Spinner,
        @StringRes private val messageId: Int,
        private val nothingSelectedPosition: Int = 0
) : BaseValidator() {

    override fun isValid(): Boolean {
        val isValid = spinner.selectedItemPosition != nothingSelectedPosition
        (spinner.selectedView as? TextView)?.error = if (isValid) null else spinner.context.getString(messageId)
        return isValid
    }
}

/**
 * Rejects a country spinner on which no country is chosen.
 */
class CountrySpinnerValidator(spinner: Spinner, nothingSelectedPosition: Int)
    : NothingSelectedSpinnerValidator(spinner, R.string.SELECT_YOUR_COUNTRY, nothingSelectedPosition)

/**
 * Rejects an address form whose own fields are not all valid; each field shows its own error.
 */
class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator() {

    override fun isValid(): Boolean = addressContainer.areInputsValid()
}
