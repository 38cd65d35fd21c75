/*
 * A vertical delivery address form, made of a country spinner and city, address and zip code
 * fields, inflated from a layout that each subclass supplies. On construction it loads the country
 * map, shows its values in a spinner with a placeholder row at position 0, and builds one
 * validator per input. The four properties read and write the fields directly, and areInputsValid
 * runs every validator.
 */
package com.ralvevex.app3885.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app3885.R
import com.ralvevex.app3885.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app3885.util.getCountries
import com.ralvevex.app3885.util.getCountryCode
import com.ralvevex.app3885.util.extension.android.trimmedText
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.validation.CountrySpinnerValidator
import com.ralvevex.app3885.util.validation.EmptyEditTextValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is bound by id through the view delegate, so every subclass layout must contain
     * all of these ids.
     */
    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)

    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)

    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)

    protected val zipCodeTv: TextView by view(R.id.zip_code_label)
    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    protected lateinit var validationHelper: ValidationHelper

    var country: String?
        get() {
            val pos = countriesSpn.selectedItemPosition
            // Position 0 is the placeholder, so position p maps to entry p - 1 of the map's
            // values. For example, position 3 gives the third country name, which getCountryCode
            // turns into a code. With nothing selected the result is an empty string, not null.
            return if (pos == BaseAddressContainer.NOTHING_SELECTED) "" else getCountryCode(availableCountries.values.toTypedArray()[pos - 1])
        }
        set(value) {
            // The setter expects a country name as held in the map's values. An empty or unmatched
            // name selects the placeholder.
            countriesSpn.setSelection(getPositionByCountry(value))
        }

    var city: String?
        get() = cityEt.trimmedText()
        set(value) {
            cityEt.setText(value)
        }

    var address: String?
        get() = addressEt.trimmedText()
        set(value) {
            addressEt.setText(value)
        }

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) {
            zipCodeEt.setText(value)
        }

    /**
     * This map is set once in init, and the order of its values fixes spinner positions 1 to n,
     * which both the getter and getPositionByCountry rely on.
     */
    protected lateinit var availableCountries: Map<String, String>

    init {
        // Inflation must come first because the bound views are found among the inflated children.
        // getLayoutRes runs here, before subclass properties are initialized, so it must not
        // depend on them.
        inflate(context, getLayoutRes(), this)
        orientation = LinearLayout.VERTICAL
        availableCountries = getCountries()
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, availableCountries.values.toTypedArray())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        // The wrapper adds the placeholder row, which shifts every country down by one position.
        val nothingSelectedAdapter = NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, context, context.getString(R.string.SELECT_YOUR_COUNTRY))
        countriesSpn.adapter = nothingSelectedAdapter

        // The country validator treats NOTHING_SELECTED as missing. Each text validator pairs a
        // field with its input layout and an error string.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    private fun getPositionByCountry(countryToSearch: String?): Int {
        val countries = availableCountries.values.toTypedArray()
        // Null or empty input maps to 0, the placeholder.
        if (countryToSearch.isNullOrEmpty()) {
            return 0
        }
        // Spinner position 0 is the "nothing selected" item, so countries start at 1
        var index = 0
        // The match ignores case, and the first hit at array index i gives position i + 1; for
        // example, the second name gives 2. No match leaves 0.
        for (i in countries.indices) {
            if (countries[i].equals(countryToSearch, ignoreCase = true)) {
                index = i + 1
                break
            }
        }
        return index
    }

    companion object {

        /**
         * Spinner position of the placeholder row.
         */
        const val NOTHING_SELECTED = 0
    }
}
