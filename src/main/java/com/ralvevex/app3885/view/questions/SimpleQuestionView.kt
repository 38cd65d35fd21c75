/*
 * Turns the text typed into the answer field into the question's answer, and empties the field as
 * it reads it.
 */
package com.ralvevex.app3885.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.ralvevex.app3885.R

/**
 * A question answered in free text.
 */
class SimpleQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val answerEdit: EditText = findViewById(R.id.answer_edit)

    override fun getLayoutId() = R.layout.view_simple_question

    fun getEditText(): EditText = answerEdit

    /**
     * The answer is trimmed and the field is cleared, so a second call returns null. Blank input
     * also returns null, and "  yes " returns "yes".
     */
    override fun getAnswer(): String? {
        val answer = answerEdit.text.toString().trim()
        answerEdit.setText("")
        return answer.takeIf { it.isNotEmpty() }
    }
}
