/*
 * Supplies the violet-styled variant of the new-post screen by plugging its own layout and
 * VioletNewPostOgView into BaseEssentialStyleNewPostFragment. On view creation it shows the user
 * name of the account restored by the account manager. It tints the send icon grey while the
 * description is empty and green once it holds text.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.account.acountmodel.userName
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.feed.BaseNewPostOgView
import com.ralvevex.app3885.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView: TextView by view(R.id.userName)

    override fun getLayoutRes(): Int = R.layout.fragment_new_post_violet

    override fun getOgView(): BaseNewPostOgView = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the send icon in the same grey that initSendImageColor uses for an empty
        // description.
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))
        // Falls back to the UNKNOWN string whenever the safe-call chain yields null, for example
        // when restoreAccount() finds no account.
        val username: String = menuController.accountManager.restoreAccount()?.userName() ?: getString(R.string.UNKNOWN)
        userNameView.text = username
    }

    override fun initSendImageColor(desc: String) {
        // Uses isEmpty rather than isBlank, so "" gives violet_grey but even a single space gives
        // violet_green.
        val color: Int = if (desc.isEmpty()) {
            ContextCompat.getColor(context!!, R.color.violet_grey)
        } else {
            ContextCompat.getColor(context!!, R.color.violet_green)
        }
        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val args = Bundle()
            // editingFeed may be null, so both a fresh post and an edit of an existing FeedModel
            // are built through this factory.
            args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }
}
