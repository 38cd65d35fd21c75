package com.ralvevex.app3885.util.toast

import androidx.annotation.ColorRes
import com.ralvevex.app3885.R

/**
 * The kind of message a toast carries; each kind has its own background colour.
 */
enum class ToastType(@ColorRes val backgroundColorRes: Int) {
    SIMPLE(R.color.toast_simple_background),
    SUCCESS(R.color.toast_success_background),
    INFO(R.color.toast_info_background),
    ERROR(R.color.toast_error_background)
}
