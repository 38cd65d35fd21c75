/*
 * Forwards an AnswerModel to the FeedbackRepository taken from the MenuController, which the
 * constructor reads once.
 */
package com.ralvevex.app3885.fragment.questions

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.FeedbackRepository
import com.ralvevex.app3885.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment,
                        menuController: MenuController) : FeedbackContract.Presenter() {

    private val view: FeedbackContract.View = view
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        // The view's two methods go in as references together with the coroutineContext inherited
        // from BasePresenter, so the repository decides when each one runs and nothing here waits
        // for a result.
        feedbackRepository.sendAnswers(answerModel, coroutineContext, view::onSendFeedbackSuccess, view::showErrorMessage)
    }
}
