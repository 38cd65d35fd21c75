/*
 * Builds a row of emoji pictures for one question. setAnswers clears the container and adds one
 * dimmed ImageView per variant, in list order, and starts loading each picture through the
 * ImageDownloader. A tap calls select, which records the index and brightens only that child.
 * Because children follow list order, getAnswer can map the stored index straight back to a
 * variant.
 */
package com.ralvevex.app3885.view.questions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.model.feedback.RadioButtonModel

/**
 * A question answered by tapping one of a row of emoji pictures; the tapped one stays highlighted
 * and its text is the answer.
 */
class EmojiQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val emojiContainer: LinearLayout = findViewById(R.id.emoji_container)
    private var variants: List<RadioButtonModel> = emptyList()
    /**
     * -1 means nothing is chosen, and getOrNull then gives a null answer.
     */
    private var selectedIndex = -1

    override fun getLayoutId() = R.layout.view_emoji_question

    fun setAnswers(variants: List<RadioButtonModel>, imageDownloader: ImageDownloader) {
        this.variants = variants
        // A new list invalidates the old index, which could point at a different variant.
        selectedIndex = -1
        emojiContainer.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.emoji_size)
        variants.forEachIndexed { index, variant ->
            val emojiView = ImageView(context).apply {
                contentDescription = variant.text
                alpha = UNSELECTED_ALPHA
                setOnClickListener { select(index) }
            }
            // Each emoji asks for an emoji_size square; weight 1 shares any spare room equally
            // among them.
            emojiContainer.addView(emojiView, LinearLayout.LayoutParams(size, size, 1f).apply { gravity = Gravity.CENTER })
            imageDownloader.downloadArtyGeekImage(emojiView, variant.imageName, R.drawable.image_placeholder)
        }
    }

    private fun select(index: Int) {
        selectedIndex = index
        for (i in 0 until emojiContainer.childCount) {
            // With three emojis, tapping the second gives alphas 0.4, 1 and 0.4.
            emojiContainer.getChildAt(i).alpha = if (i == index) 1f else UNSELECTED_ALPHA
        }
    }

    override fun getAnswer(): String? = variants.getOrNull(selectedIndex)?.text

    companion object {
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
