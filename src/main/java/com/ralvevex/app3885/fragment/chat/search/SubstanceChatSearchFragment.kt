/*
 * Chat search screen variant that uses the substance layout and shows its title on a substance
 * toolbar view.
 */
package com.ralvevex.app3885.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutResId() = R.layout.fragment_chat_search_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The substance toolbar is set up with the menu controller and the base toolbar before
        // super.onViewCreated runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance() = SubstanceChatSearchFragment()
    }
}
