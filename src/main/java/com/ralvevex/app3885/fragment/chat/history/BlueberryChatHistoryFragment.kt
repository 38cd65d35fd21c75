/*
 * Chat history screen in the blueberry style. After the base fragment sets up the view, it styles
 * the toolbar and status bar from the menu controller and tints the placeholder with the brand
 * colour. Titles go straight to the toolbar.
 */
package com.ralvevex.app3885.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar by view<View>(R.id.statusBar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so menuController and placeholder are only used after it
        // returns.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes(): Int = R.layout.fragment_blueberry_chat_history

    companion object {

        fun newInstance(): BlueberryChatHistoryFragment = BlueberryChatHistoryFragment()
    }
}
