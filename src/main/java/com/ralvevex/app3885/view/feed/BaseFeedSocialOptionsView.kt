/*
 * Renders a feed item's like, comment and share row from a FeedModel and turns taps into
 * navigation, event-bus posts and edits to the bound model. Subclasses supply the layout and the
 * two like icons. The init block inflates that layout and wires the listeners, which read the
 * lateinit feedModel and menuController, so bindModel and setMenuController must run before any
 * tap or the lateinit access throws. The setters return this so calls can be chained. A like tap
 * edits the bound model in place, posts FeedLikeEvent, then redraws the counts and icon through
 * syncUiWithModel.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.listener.SimpleAnimationListener
import com.ralvevex.app3885.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class BaseFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val likeBnt : LinearLayout
    private val likeIconIv : ImageView
    private val likeTitleIv : TextView
    private val commentsBtn : LinearLayout
    private val commentsTv : TextView
    private val shareBtn : View
    private lateinit var feedModel : FeedModel

    private lateinit var menuController : MenuController

    /**
     * Optional overlay view and its animation; both must be set for startLikeAnimation and
     * cancelLikeAnimation to do anything.
     */
    private var animatedLikeIv : ImageView? = null
    private var likeAnimation : Animation? = null
    private val bounceAnimation : Animation

    init {
        // Inflation must come first because every findViewById below searches the subclass layout.
        // getLayoutId runs while the subclass is still being constructed, so it must not read
        // subclass properties.
        inflate(context, getLayoutId(), this)
        likeBnt = findViewById(R.id.like_button)
        likeIconIv = findViewById(R.id.like_button_icon)
        likeTitleIv = findViewById(R.id.like_button_title)
        commentsBtn = findViewById(R.id.comments_button)
        commentsTv = findViewById(R.id.comments_count)
        shareBtn = findViewById(R.id.share_button)
        likeTitleIv.setOnClickListener { menuController.navigationController.goFeedLikes(feedModel.id) }
        likeBnt.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
        // Comments open only when the model is not like-blocked; the like and share taps have no
        // such check.
        commentsBtn.setOnClickListener { if (!feedModel.isLikeBlocked) menuController.navigationController.goComments(feedModel) }
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    @LayoutRes
    protected abstract fun getLayoutId() : Int

    abstract fun getUnlikedDrawable() : Int

    abstract fun getLikedDrawable() : Int

    fun setAnimatedLikeView(animatedLikeView: ImageView) : BaseFeedSocialOptionsView {
        animatedLikeIv = animatedLikeView
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation?) : BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController) : BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    fun setCommentsAndLikeVisibility(isVisible: Boolean) : BaseFeedSocialOptionsView {
        likeBnt.setVisible(isVisible)
        commentsBtn.setVisible(isVisible)
        return this
    }

    fun bindModel(model: FeedModel) {
        feedModel = model
        syncUiWithModel()
        // Cancelling on every bind stops an overlay animation started for an earlier model when
        // this view is reused for another item.
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        likeBnt.preventMultipleClick()
        likeIconIv.startAnimation(bounceAnimation)
        // The flag flips before the event is built, but the count changes after the post. Example:
        // with likesCount 4 and not liked, a tap sets liked and 5 and plays the overlay; a second
        // tap sets unliked and 4.
        feedModel.isLiked = !feedModel.isLiked
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
        if (feedModel.isLiked) {
            feedModel.likesCount = feedModel.likesCount + 1
            startLikeAnimation()
        }
        else {
            feedModel.likesCount = feedModel.likesCount - 1
        }
        syncUiWithModel()
    }

    private fun onShareClicked() {
        shareBtn.preventMultipleClick()
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        if (likeAnimation != null && animatedLikeIv != null) {
            // A new listener replaces any earlier one on each start, and the overlay is visible
            // only between animation start and end.
            likeAnimation?.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationStart(animation: Animation?) {
                    animatedLikeIv?.setVisible(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animatedLikeIv?.setVisible(false)
                }
            })
            animatedLikeIv?.startAnimation(likeAnimation)
        }
    }

    private fun cancelLikeAnimation() {
        if (likeAnimation != null && animatedLikeIv != null) {
            likeAnimation?.cancel()
            animatedLikeIv?.clearAnimation()
            animatedLikeIv?.setVisible(false)
        }
    }

    private fun syncUiWithModel() {
        val resources = commentsTv.resources
        // getQuantityString picks the plural form from the count, and the count is passed again as
        // the format argument.
        commentsTv.text = resources.getQuantityString(R.plurals.COMMENT, feedModel.commentsCount, feedModel.commentsCount)
        likeTitleIv.text = resources.getQuantityString(R.plurals.LIKE, feedModel.likesCount, feedModel.likesCount)
        likeIconIv.setImageResource(if (feedModel.isLiked) getLikedDrawable() else getUnlikedDrawable())
        Timber.d("likes text: ${likeTitleIv.text}, comments text: ${commentsTv.text}")
    }
}
