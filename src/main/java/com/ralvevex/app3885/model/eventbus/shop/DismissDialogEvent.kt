/*
 * A data class carrying one FeedbackShowPlace, with equality that depends only on that value.
 */
package com.ralvevex.app3885.model.eventbus.shop

import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
