/*
 * Base holder for feed rows. It binds a FeedModel into feed_view and, when the layout has a swipe
 * layout, sets up swipe actions by whether the post belongs to the logged-in user. init gives the
 * feed view the menu controller. When asked, it also builds a social options view from the feed
 * template, adds it as a child and stores it on the feed view. Own posts get edit on the left and
 * delete on the right. Other posts get only report on the right, and the left container is hidden.
 * Button taps post FeedDeleteEvent, FeedEditEvent or FeedReportEvent on the default EventBus, so
 * the real handling lives in its subscribers.
 */
package com.ralvevex.app3885.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.model.feed.userId
import com.ralvevex.app3885.view.feed.BaseFeedView
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(
            root: View,
            private val menuController: MenuController,
            addSocialOptions: Boolean = true
) : RecyclerView.ViewHolder(root) {

    /**
     * Protected so subclasses can look up their own children inside the feed view.
     */
    protected val feedView: BaseFeedView = root.findViewById(R.id.feed_view)

    /**
     * Nullable because findViewById gives null for layouts without swipeLayout; such rows skip all
     * swipe setup in bind.
     */
    private val swipeLayout: SwipeLayout? = root.findViewById(R.id.swipeLayout)
    /**
     * The buttons and container are declared non-null, so layouts using this holder are expected
     * to contain them even when swipeLayout is missing.
     */
    private val leftBtn: ImageView = root.findViewById(R.id.leftBtn)
    private val rightBtn: ImageView = root.findViewById(R.id.rightBtn)
    private val leftButtonContainer: FrameLayout = root.findViewById(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)

        if (addSocialOptions) {
            val feedTemplate = menuController.feedTemplate
            val context = feedView.context
            val view = feedTemplate.createFeedSocialOptions(context)
            feedView.addView(view)
            feedView.socialOptionsView = view
        }
    }

    @CallSuper
    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        // The swipe layout is reset and its buttons reconfigured on each bind, because a recycled
        // row may still be swiped open or hold another post's actions.
        swipeLayout?.let {
            it.reset()
            setSwipeEnable(model)
        }
    }

    private fun isMyFeed(model: FeedModel): Boolean {
        // The null check comes first. Without it, a post whose userId() is null would equal a null
        // loggedUserId and count as the user's own while logged out.
        return menuController.loggedUserId != null &&
                    model.userId() == menuController.loggedUserId
    }

    private fun setSwipeEnable(model: FeedModel): SwipeLayout? {
        val isMyFeed = isMyFeed(model)
        if (isMyFeed) {
            leftButtonContainer.visibility = View.VISIBLE
            // rightBtn is used in both branches with a different icon, background and action, so
            // each bind overwrites all three.
            setupSwipeView(rightBtn, R.drawable.ic_delete,
                        R.drawable.shape_delete) { EventBus.getDefault().post(FeedDeleteEvent(model)) }

            setupSwipeView(leftBtn, R.drawable.ic_edit,
                        R.drawable.shape_edit) { EventBus.getDefault().post(FeedEditEvent(model)) }
        } else {
            // In this branch leftBtn keeps whatever listener it had before, but its container is
            // hidden.
            leftButtonContainer.visibility = View.GONE

            setupSwipeView(rightBtn, R.drawable.ic_blueberry_report,
                        R.drawable.shape_report_right) { EventBus.getDefault().post(FeedReportEvent(model)) }
        }

        return swipeLayout
    }

    /**
     * Sets the icon, the click action and the background shape; the action lambda captures the
     * model from the bind that called it.
     */
    private fun setupSwipeView(
                imageView: ImageView,
                @DrawableRes iconId: Int,
                @DrawableRes shapeId: Int,
                clickListener: () -> Unit
    ) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, iconId))
        imageView.setOnClickListener { clickListener() }
        imageView.background = ContextCompat.getDrawable(imageView.context, shapeId)
    }
}
