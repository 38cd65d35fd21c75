package com.ralvevex.app3885.model.shop.productdetails.option

/**
 * State of one option value in the dimension picker.
 */
enum class PickerValueState {
    NOT_SELECTED,
    SELECTED,
    DISABLED
}
