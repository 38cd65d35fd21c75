/*
 * Fills a comment's owner avatar, owner name, date and linkified text from a CommentModel, inside
 * a vertical layout chosen by the subclass. The image downloader and menu controller arrive
 * through setters, so callers supply them before setData. A missing downloader only skips the
 * avatar download, while a missing controller fails only when a client's name or avatar is tapped.
 * Overrides of setData must call super, as @CallSuper requires.
 */
package com.ralvevex.app3885.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.comment.commentmodel.isClient
import com.ralvevex.app3885.util.getFullSpaceDateTime
import com.ralvevex.app3885.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app3885.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
open class BaseCommentView(@LayoutRes val layoutId: Int, context: Context,
                                      attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    init {
        orientation = VERTICAL
        inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    @CallSuper
    open fun setData(model: CommentModel) {
        // A null owner and a null or empty image name both take the local placeholder without
        // calling the downloader.
        if (model.commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView, model.commentOwner?.imageName, R.drawable.image_placeholder)
        }

        // The else branch matters when setData runs again with another model: without it, a
        // previous client's profile click would stay attached.
        if (model.isClient()) {
            val navigateListener = OnClickListener {
                // Both the controller and the owner id are force-unwrapped at tap time, so the tap
                // throws if setMenuView was never called or the owner has no id.
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(navigateListener)
            userLogoView.setOnClickListener(navigateListener)
        } else {
            userNameView.setOnClickListener(null)
            userLogoView.setOnClickListener(null)
        }

        // Falls back to the UNKNOWN string when either the owner or the name is null.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.createdOn)
        commentView.run {
            text = model.text
            makeTextViewWithHyperlink()
        }
    }
}
