/*
 * Chat history screen in the substance style. After base setup, it wires the substance toolbar
 * layout with the plain toolbar and colours the placeholder button with the brand gradient. Titles
 * are set on the inner toolbar.
 */
package com.ralvevex.app3885.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Uses setButtonColor with a gradient, where the blueberry variant calls setColor with a
        // single brand colour.
        placeholder.setButtonColor(menuController.brandGradient)
    }

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes(): Int = R.layout.fragment_substance_chat_history

    companion object {

        fun newInstance(): SubstanceChatHistoryFragment = SubstanceChatHistoryFragment()
    }
}
