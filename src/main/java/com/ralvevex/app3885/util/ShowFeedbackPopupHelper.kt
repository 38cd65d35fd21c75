/*
 * Shows the feedback dialog only when questions exist and no dialog with its tag is already in the
 * fragment manager, so repeated calls don't stack dialogs.
 */
package com.ralvevex.app3885.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app3885.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null
            && feedbackQuestions != null) {
        FeedbackDialogFragment
                .newInstance(feedbackQuestions)
                .show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
