/*
 * Builds one RadioButton per option inside a RadioGroup, so only one can be checked at a time.
 * Each button is tagged with its list index. getAnswer finds the checked button and maps its tag
 * back to the option's text.
 */
package com.ralvevex.app3885.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feedback.RadioButtonModel

/**
 * A question answered by choosing one of its options; the answer is the chosen option's text.
 */
class RadioButtonsQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val radioGroup: RadioGroup = findViewById(R.id.answers_group)
    private var answers: List<RadioButtonModel> = emptyList()

    override fun getLayoutId() = R.layout.view_radio_buttons_question

    fun setAnswers(answers: List<RadioButtonModel>) {
        this.answers = answers
        radioGroup.removeAllViews()
        answers.forEachIndexed { index, answer ->
            radioGroup.addView(RadioButton(context).apply {
                // RadioGroup tracks the checked button by id, so each button needs its own.
                id = generateViewId()
                tag = index
                text = answer.text
            })
        }
    }

    override fun getAnswer(): String? {
        // With nothing checked the id is -1, the lookup returns null, and the answer is null.
        val checked = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId) ?: return null
        // The tag is the option's index in the list; an index outside the list gives null.
        return answers.getOrNull(checked.tag as Int)?.text
    }
}
