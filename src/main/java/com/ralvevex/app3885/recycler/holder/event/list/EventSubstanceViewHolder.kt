/*
 * Fills an event row whose location line starts with the start date, styles the attend button by
 * subscription state, and shows a finished marker. bind picks between two styles built from
 * menuController.brandGradient and applies them through initViews. When subscribed, the button
 * gets a filled background, the attended icon, ATTENDING and white text. Otherwise it gets a
 * stroke background, the attend icon, ATTEND and the primary substance colour. It then works out
 * whether the event is over and sets which of the attend button and the inherited
 * containerFinished is visible. initListeners sends share, location and attend taps to the
 * adapter's listeners.
 */
package com.ralvevex.app3885.recycler.holder.event.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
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
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg
import org.joda.time.LocalDateTime
import timber.log.Timber

class EventSubstanceViewHolder(
            itemView: View,
            menuController: MenuController,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) :
        BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val shareIv: ImageView = itemView.findViewById(R.id.share)
    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    /**
     * The lint check is suppressed because the location text is joined from parts instead of
     * coming from a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(event: Event) {
        super.bind(event)

        // Joda formats the date with the pattern "MMM dd", so a start of March 5 gives "Mar 05, "
        // before the address in an English locale.
        locationView.text = event.startDate.toString("MMM dd") + ", " + event.location.address

        // Both branches restyle the same four properties on every bind, so a recycled row never
        // keeps the other state's look.
        if (event.isSubscribed) {
            val resources = itemView.resources
            initViews(
                        substanceButtonBg(resources, menuController.brandGradient),
                        R.drawable.ic_event_substance_attended,
                        R.string.ATTENDING,
                        Color.WHITE
            )
        } else {
            val resources = itemView.resources
            val drawable = substanceButtonStrokeBg(resources, menuController.brandGradient)
            initViews(
                        drawable,
                        R.drawable.ic_event_substance_attend,
                        R.string.ATTEND,
                        ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance)
            )
        }

        // Without an end date an event counts as finished one day after it starts
        val finished = event.endDate != null && event.endDate.isBefore(LocalDateTime.now()) ||
                event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now())

        // The attend button shows when canSubscribe or isSubscribed is true, and never once
        // finished. For example, canSubscribe=true with isSubscribed=true shows it.
        containerAttendLl.setVisible((event.canSubscribe || event.isSubscribed) && !finished)

        // This reuses the finished value from above, so the finished marker and the attend button
        // are never shown together.
        containerFinished.setVisible(finished)
    }

    /**
     * Sets background, icon, label and text colour together, so one call fully restyles the attend
     * button.
     */
    private fun initViews(
                bgContainerAttend: StateListDrawable,
                @DrawableRes attendIcon: Int,
                @StringRes attendText: Int,
                attendColor: Int
    ) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            shareIv.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        // Location taps come from locationView itself, the text that also holds the date.
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }

        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Sends the requested new state: a subscribed event sends false, and an unsubscribed
            // one sends true. The value is read from the captured event when the tap happens.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
