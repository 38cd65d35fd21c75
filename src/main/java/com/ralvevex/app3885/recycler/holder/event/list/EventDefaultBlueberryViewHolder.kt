/*
 * Event list row that adds an attend button on top of the finished-event row. The button's fill,
 * icon, text and text colour follow whether the user is subscribed, its outline always takes the
 * brand colour, and tapping it asks the attend listener to flip the subscription. Binding runs
 * through the parent chain first, so listeners are already set when the attend views are restyled.
 */
package com.ralvevex.app3885.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible

import timber.log.Timber

class EventDefaultBlueberryViewHolder(itemView: View,
                                      menuController: MenuController,
                                      onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                      private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                      onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : EventFinishedBlueberryViewHolder(itemView,
        menuController,
        onEventShareItemClickListener,
        onEventLocationClickListener) {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.brandColor
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // Subscribed rows get a brand-filled button with white ATTENDING text, and other rows get
        // a white button whose ATTEND text and icon take the brand colour.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Tinting must come after initViews, which swaps in a new drawable; tinting earlier
            // would colour the drawable that gets replaced.
            val attendIconDw = attendIconIv.drawable
            attendIconDw.colorizeDrawable(brandColor)
        }
        // Visible when either canSubscribe or isSubscribed holds
        containerAttendLl.setVisible(event.canSubscribe || event.isSubscribed)
    }

    /**
     * Sets fill colour, icon, label and label colour together, so both subscription states set
     * every attribute and nothing carries over from a recycled row's previous state.
     */
    private fun initViews(attendShapeColor: Int, @DrawableRes attendIcon: Int, @StringRes attendText: Int, attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }


    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Sends the opposite of the bound state, so a subscribed event yields false and an
            // unsubscribed one yields true; event is the one captured at bind time.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
