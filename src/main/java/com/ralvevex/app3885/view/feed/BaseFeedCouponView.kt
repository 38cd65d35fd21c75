/*
 * Shows a coupon's text and copies it on a tap. init finds both views and wires the copy action;
 * bindModel fills the text. The copy reads the text shown at the moment of the tap, so it always
 * matches the last bind.
 */
package com.ralvevex.app3885.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.Toast
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel

/**
 * Feed card of a coupon post: the coupon's text and a button that copies it to the clipboard.
 */
abstract class BaseFeedCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var copyBtn: TextView
    private lateinit var couponView: TextView

    override fun init() {
        super.init()
        copyBtn = findViewById(R.id.copy_button)
        couponView = findViewById(R.id.coupon_text)
        copyBtn.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label comes from resources; the copied text is whatever couponView
            // currently shows.
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.coupon_clip_label), couponView.text))
            Toast.makeText(context, R.string.coupon_copied, Toast.LENGTH_SHORT).show()
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The coupon's own description wins, and the post's description is the fallback; when both
        // are null the view shows no text.
        couponView.text = model.couponFeed?.description ?: model.description
    }
}
