/*
 * Shows the header of a feed item: the author's avatar and name, the creation date, a pin marker
 * and an optional menu button, all inflated from a layout each subclass supplies. The host must
 * call setMenuController and then bindModel before any click can be handled, because both the
 * click and menu handlers read the stored menuController and feedModel. Taps on the name or avatar
 * open the author's profile. Menu choices either post delete and edit events on the default
 * EventBus or navigate to the report screen.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.model.feed.isClient
import com.ralvevex.app3885.util.extension.model.feed.userImageName
import com.ralvevex.app3885.util.extension.model.feed.userName
import com.ralvevex.app3885.util.getFullSpaceDateTime
import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Nullable because the layout may leave out a menu button; the safe call in init then skips
     * wiring it.
     */
    protected val menuBtn: View?
    protected val pinTv: ImageView
    protected val userLogoIv: ImageView
    protected val userNameTv: TextView
    protected val dateTv: TextView
    /**
     * Assigned only in bindModel; a click before the first bind would throw on this uninitialized
     * property.
     */
    protected lateinit var feedModel: FeedModel
    protected lateinit var menuController: MenuController

    init {
        // Calls the abstract getLayoutId while the superclass is still constructing, so a subclass
        // must return a constant rather than read its own properties.
        RelativeLayout.inflate(context, getLayoutId(), this)
        menuBtn = findViewById(R.id.menu_button)
        pinTv = findViewById(R.id.pin)
        userLogoIv = findViewById(R.id.user_logo)
        userNameTv = findViewById(R.id.user_name)
        dateTv = findViewById(R.id.date)
        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    /**
     * False when no user is logged in or the feed has no owner. Otherwise it compares the owner id
     * with the logged user id.
     */
    protected fun isMyFeed(): Boolean {
        val loggedUserId = menuController.loggedUserId
        return loggedUserId != null && feedModel.getFeedOwner()?.id == loggedUserId
    }

    fun setMenuController(menuController: MenuController): BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    /**
     * Needs setMenuController first, since a non-empty image name is handed to menuController's
     * image downloader. An empty or null name uses the placeholder without touching the
     * controller.
     */
    @CallSuper
    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel
        val imageName = feedModel.userImageName()
        if (imageName.isNullOrEmpty()) {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, imageName)
        }
        userNameTv.setText(feedModel.userName())
        dateTv.text = getFullSpaceDateTime(feedModel.getCreatedOn())
        pinTv.setVisible(feedModel.isFixed())
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onClick(view: View) {
        when (view.getId()) {
            // Navigates only for client feeds, and assumes such feeds always have an owner because
            // of the !! below.
            R.id.user_name, R.id.user_logo -> if (feedModel.isClient()) {
                val navigationController = menuController.navigationController
                navigationController.goProfileWithTransition(userLogoIv, feedModel.getFeedOwner()!!.id)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // Delete and edit are left to EventBus subscribers. Report navigates directly using
            // the feed id.
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.getId())
        }
        return false
    }
}
