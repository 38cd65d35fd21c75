/*
 * Shows one comment row with its own date format and a custom popup in place of a system menu.
 * setData lets the base class bind the model, then overwrites the date text with createdOn,
 * formatted by Joda-Time through a string resource pattern. The three-dots button opens a
 * PopupWindow inflated from its own layout, whose edit and delete buttons post CommentEditEvent or
 * CommentDeleteEvent on the default EventBus and then dismiss the window.
 */
package com.ralvevex.app3885.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // This must run after super.setData, or the base class would overwrite this date; the
        // pattern result is parsed as HTML so the resource may carry markup.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener {
            showPopupMenu(model)
        }
    }

    private fun formatDate(time: Long): String {
        // The Long is read as epoch milliseconds in the default time zone.
        val date = DateTime(time)
        val year = date.year
        // Gives the month's short name in the default locale, such as "Mar", not a number.
        val month = date.monthOfYear().asShortText
        val dayOfMonth = date.dayOfMonth
        return extractDateString(year, month, dayOfMonth)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        // The pattern gets its arguments in the order year, month text, day of month.
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        this.threeDotsMenuView.setVisible(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val contentView = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet,
                null)
        // The popup is focusable, so it takes key input such as back while shown.
        val popup = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true)

        contentView.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            popup.dismiss()
        }
        contentView.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popup.dismiss()
        }

        // A y offset of -56 dp, converted to pixels for the current density, lifts the popup from
        // just below the button so that it overlaps it.
        popup.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}
