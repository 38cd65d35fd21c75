/*
 * Shows one comment row whose base class fills it from a CommentModel, and adds a three-dots
 * button that opens a popup menu with edit and delete entries. Choosing an entry posts a
 * CommentEditEvent or CommentDeleteEvent carrying the bound model on the default EventBus, so the
 * action is carried out by whatever subscriber is registered there. setThreeDotsVisible shows or
 * hides that button.
 */
package com.ralvevex.app3885.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    /**
     * Looked up through the view delegate by id in the layout that the base class inflates.
     */
    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on every setData, so the menu always acts on the most recently
        // bound model, and a new PopupMenu is built on each click.
        threeDotsMenuView.setOnClickListener { view ->
            PopupMenu(view.context, view).apply {
                menu.add(R.string.EDIT).setOnMenuItemClickListener {
                    EventBus.getDefault().post(CommentEditEvent(model))
                    // Returning true marks the menu click as handled.
                    return@setOnMenuItemClickListener true
                }
                menu.add(R.string.DELETE).setOnMenuItemClickListener {
                    EventBus.getDefault().post(CommentDeleteEvent(model))
                    return@setOnMenuItemClickListener true
                }
            }.show()
        }
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        this.threeDotsMenuView.setVisible(threeDotsVisible)
    }
}
