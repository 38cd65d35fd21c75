package com.ralvevex.app3885.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvevex.app3885.R

/**
 * The chat room's attachment bar: photo, video, file and location. A tap on an item tells the
 * listener (the chat room) what to pick.
 */
class ChatBottomPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnPickerItemsClickListener {
        fun onPickImageClicked()
        fun onPickVideoClicked()
        fun onPickFileClicked()
        fun onPickLocationClicked()
    }

    private var listener: OnPickerItemsClickListener? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_chat_bottom_picker, this)
        findViewById<View>(R.id.picker_image).setOnClickListener { listener?.onPickImageClicked() }
        findViewById<View>(R.id.picker_video).setOnClickListener { listener?.onPickVideoClicked() }
        findViewById<View>(R.id.picker_file).setOnClickListener { listener?.onPickFileClicked() }
        findViewById<View>(R.id.picker_location).setOnClickListener { listener?.onPickLocationClicked() }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        this.listener = listener
    }
}
