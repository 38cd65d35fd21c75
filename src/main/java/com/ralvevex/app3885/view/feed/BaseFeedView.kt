/*
 * Base for a vertical feed card: it inflates a subclass layout and picks up the optional user-info
 * and open-graph child views by id. bindModel passes the shared MenuController and like animation
 * to these children and binds them in turn, so setMenuController (and setLikeAnimation if wanted)
 * must come before it. socialOptionsView is not looked up here; it is bound only if something
 * assigns it.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.feed.FeedModel

abstract class BaseFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    protected var likeAnimation: Animation? = null
    protected var userInfoView: BaseFeedUserInfoView? = null
    protected var ogiView: BaseOgiView? = null
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    init {
        orientation = VERTICAL
        // The abstract getLayoutId runs during superclass construction, before subclass properties
        // exist. The init hook below likewise runs at that stage.
        LinearLayout.inflate(context, getLayoutId(), this)
        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)
        init()
    }

    protected open fun init() {}

    fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @CallSuper
    open fun bindModel(model: FeedModel) {
        this.feedModel = model
        userInfoView?.setMenuController(menuController)?.bindModel(model)
        val socialOptionsView = socialOptionsView
        if (socialOptionsView != null) {
            socialOptionsView.setLikeAnimation(likeAnimation)
            socialOptionsView.setMenuController(menuController)
            // Comments and likes are shown unless the app settings ask to hide them.
            socialOptionsView.setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            socialOptionsView.bindModel(model)
        }
        val ogiView = ogiView
        if (ogiView != null) {
            ogiView.bindModel(model.openGraph)
            // Reads feedModel when the photo is clicked, not when it is bound, so it uses
            // whichever model was bound last. It does nothing if that model has no open-graph
            // image.
            ogiView.setOnPhotoClickedListener { view -> feedModel.openGraph?.image?.let { menuController.navigationController.goImageFullScreen(view as ImageView, it) }
            }
        }
    }
}
