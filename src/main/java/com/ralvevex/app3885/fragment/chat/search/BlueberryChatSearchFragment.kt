/*
 * Search screen variant that supplies its own layout, sets the title straight on the toolbar, and
 * styles the toolbar and status bar before the base setup runs.
 */
package com.ralvevex.app3885.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance(): BlueberryChatSearchFragment {
            return BlueberryChatSearchFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_search_blueberry
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Styling happens before super.onViewCreated, using the menuController set in onAttach and
        // the status bar view from this layout.
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }
}
