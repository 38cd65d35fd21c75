/*
 * Substance-styled chat room. The base room fragment calls these hooks to set the title on the
 * substance toolbar layout and to wire that layout to the plain toolbar. After the view is
 * created, the message field gets even padding from a dimension resource, and the toolbar layout
 * is collapsed.
 */
package com.ralvevex.app3885.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    companion object {

        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            val fragment = SubstanceChatRoomFragment()
            // The arguments are filled in before the fragment is returned, so they are present
            // before it is attached.
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        // Unlike the substance history screen, the title goes on the substance layout rather than
        // on the inner toolbar.
        substanceToolbar.title = title
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // The same pixel value is applied to all four sides.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_substance
}
