package com.ralvevex.app3885.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.comments.LikableAndSharableViewModel

/**
 * Like and share bar of the comments screen, for a post or a gallery item alike. A like flips the
 * item's state (the view model tells the server), updates the count, and pops up the heart over
 * the item when one was given.
 */
class CommentSocialOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val likeButton: View
    private val likeIcon: ImageView
    private val likesCountView: TextView
    private val shareButton: View
    private val likeAppearAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    private var animatedLikeView: ImageView? = null
    private var entity: LikableAndSharableViewModel? = null

    init {
        inflate(context, R.layout.view_comment_social_options, this)
        likeButton = findViewById(R.id.like_button)
        likeIcon = findViewById(R.id.like_button_icon)
        likesCountView = findViewById(R.id.like_button_title)
        shareButton = findViewById(R.id.share_button)
        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener { entity?.share() }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        syncUi()
    }

    private fun onLikeClicked() {
        val entity = entity ?: return
        entity.liked = !entity.liked
        if (entity.liked) {
            animatedLikeView?.let { heart ->
                heart.visibility = View.VISIBLE
                likeAppearAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        heart.visibility = View.GONE
                    }
                })
                heart.startAnimation(likeAppearAnimation)
            }
        }
        syncUi()
    }

    private fun syncUi() {
        val entity = entity ?: return
        likesCountView.text = resources.getQuantityString(R.plurals.LIKE, entity.likesCount, entity.likesCount)
        likeIcon.setImageResource(if (entity.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
    }
}
