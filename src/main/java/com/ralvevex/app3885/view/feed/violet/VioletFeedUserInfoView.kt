/*
 * Violet variant of the feed author header: a tap on its three-dots button inflates a popup layout
 * and shows the menu anchored on that button. Report is offered only on other users' posts, and
 * edit and delete only on the viewer's own.
 */
package com.ralvevex.app3885.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.showPopupWindow
import com.ralvevex.app3885.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menu_button)

    override fun getLayoutId(): Int = R.layout.feed_user_info_violet_layout

    /**
     * Each triple is an item id in the popup layout, the flag passed as its visibility, and that
     * item's action. Edit and delete are posted on the default EventBus for a subscriber elsewhere
     * to handle.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed()) {
                    menuController.navigationController.goFeedReport(feedModel.id)
                },
                Triple(R.id.menu_item_edit, isMyFeed()) { EventBus.getDefault().post(FeedEditEvent(feedModel)) },
                Triple(R.id.menu_item_delete, isMyFeed()) { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) }
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id != R.id.menu_button) {
            return
        }
        val popupView = View.inflate(context, R.layout.popup_menu_feed_violet, null)
        showPopupWindow(threeDotsMenuView, popupView, menuItemsVisibility())
    }
}
