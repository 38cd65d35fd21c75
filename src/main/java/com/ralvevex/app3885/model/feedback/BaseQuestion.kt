package com.ralvevex.app3885.model.feedback

import android.os.Parcelable

/**
 * A question of a feedback questionnaire, shown one after another whatever its kind.
 */
abstract class BaseQuestion : Parcelable {
    abstract val text: String
}
