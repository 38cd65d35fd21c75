package com.ralvevex.app3885.model.feedback.feedbackmodel

/**
 * What a feedback questionnaire is about; value is the {type} path segment.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0)
}
