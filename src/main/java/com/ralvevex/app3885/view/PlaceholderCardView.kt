package com.ralvevex.app3885.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.ralvevex.app3885.R

/**
 * CardView that shows the image placeholder colour behind its content until an image covers it.
 */
class PlaceholderCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    init {
        setCardBackgroundColor(context.resources.getColor(R.color.image_placeholder))
    }
}
