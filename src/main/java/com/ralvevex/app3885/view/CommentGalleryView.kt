package com.ralvevex.app3885.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.gallery.AlbumFileType
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.gallery.albumfile.previewImage

/**
 * The gallery item above its comments: its picture (with a play sign for videos), opened full
 * screen on a tap, and the heart that pops up when it is liked.
 */
class CommentGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val playIcon: View
    private val animatedLikeView: ImageView
    private lateinit var menuController: MenuController

    init {
        inflate(context, R.layout.view_comment_gallery, this)
        imageView = findViewById(R.id.gallery_image)
        playIcon = findViewById(R.id.gallery_play_icon)
        animatedLikeView = findViewById(R.id.animated_like)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun getAnimatedLikeView(): ImageView = animatedLikeView

    /**
     * setMenuController must be called first.
     */
    fun bindModel(albumFile: AlbumFile) {
        playIcon.visibility = if (albumFile.type == AlbumFileType.IMAGE) View.GONE else View.VISIBLE
        menuController.imageDownloader.downloadArtyGeekImage(imageView, albumFile.previewImage, R.drawable.image_placeholder)
        imageView.setOnClickListener {
            menuController.navigationController.goGalleryItem(imageView, listOf(albumFile), 0)
        }
    }
}
