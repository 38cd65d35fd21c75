/*
 * Pairs a view that learns of sent feedback or of an error, given either as a string resource id
 * or as a raw message, with a presenter that sends an AnswerModel.
 */
package com.ralvevex.app3885.fragment.questions

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.feedback.AnswerModel

interface FeedbackContract {

    interface View {

        fun onSendFeedbackSuccess()

        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
