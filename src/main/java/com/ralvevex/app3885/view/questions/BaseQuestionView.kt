package com.ralvevex.app3885.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R

/**
 * One feedback question: its text on top, and below it the way to answer that a subclass adds.
 */
abstract class BaseQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val questionView: TextView

    init {
        orientation = VERTICAL
        inflate(context, getLayoutId(), this)
        questionView = findViewById(R.id.question_text)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    fun setQuestion(question: String?) {
        questionView.text = question
    }

    /**
     * The answer given, or null when the question was left unanswered.
     */
    abstract fun getAnswer(): String?
}
