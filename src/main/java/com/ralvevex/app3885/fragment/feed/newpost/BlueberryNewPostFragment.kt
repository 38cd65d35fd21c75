/*
 * Blueberry variant of the Essential Style new-post screen. It supplies its own layout and og
 * view, and tints the send icon with the brand colour once the view is built. Later,
 * initSendImageColor switches that tint between the brand colour and blueberry blue, depending on
 * whether the given text is empty.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.view.feed.BaseNewPostOgView
import com.ralvevex.app3885.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment =
            BlueberryNewPostFragment().apply {
                // A null editingFeed is still put under EDITING_FEED_EXTRA, so the argument key is
                // always present.
                arguments = Bundle().apply {
                    putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
                }
            }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_new_post_blueberry

    /**
     * context!! throws if the fragment is not attached when the og view is requested.
     */
    override fun getOgView(): BaseNewPostOgView = BlueberryNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super must run first so that the parent has set the grey send drawable that is then
        // tinted here.
        super.onViewCreated(view, savedInstanceState)
        val drawable: Drawable = sendImage.drawable
        drawable.colorizeDrawable(menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        @ColorInt val postIconColor =
            if (desc.isEmpty()) {
                menuController.brandColor
            } else {
                ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
            }
        val drawable: Drawable = sendImage.drawable
        // Tints the drawable object sendImage currently holds rather than setting a new image.
        drawable.colorizeDrawable(postIconColor)
    }
}
