/*
 * Blueberry-styled chat room. The base room fragment drives it through the overridden hooks: the
 * title and toolbar setup go to the toolbar and to this layout's status bar view. Once the view
 * exists, the message field gets a hint.
 */
package com.ralvevex.app3885.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    companion object {

        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            val fragment = BlueberryChatRoomFragment()
            // The conversation data travels in the arguments bundle, so the system can recreate
            // the fragment with the same conversation.
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        // requireView throws if there is no view yet, so this hook must run after the view is
        // created.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById(R.id.statusBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_blueberry
}
