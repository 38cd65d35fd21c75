/*
 * Supplies the blueberry versions of the gallery screens to code written against
 * AbstractGalleryTemplate. Each factory method creates a new fragment through that fragment's
 * newInstance, and each getter returns a fixed layout, drawable, string or plural resource ID. The
 * template keeps no state, so its methods can be called in any order and any number of times. Only
 * createVideoViewStyle reads runtime values: it combines the brand color from BaseContract with a
 * color and a drawable resolved from the given Context.
 */
package com.ralvevex.app3885.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app3885.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app3885.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app3885.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val textSecondaryColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // The !! throws a NullPointerException if ContextCompat.getDrawable returns null for the
        // scrubber resource, so PlayerViewStyle never receives a null drawable.
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, textSecondaryColor, scrubberDrawable)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(galleryItem)
    }

    override fun createGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment {
        return BlueberryGalleryAlbumsFragment.newInstance()
    }

    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment {
        return BlueberryGalleryFilesFragment.newInstance(album)
    }

    /**
     * The pager uses the shared essential fragment rather than a blueberry one, and both the item
     * list and the starting position are passed to it unchanged.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }

    override fun getGalleryItemRes() = R.layout.item_gallery_album_blueberry

    override fun getFileLayoutId() = R.layout.item_gallery_photo_blueberry

    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments

    /**
     * Like and comment labels are plural resources, so callers choose the wording by count; share
     * is a single plain string.
     */
    override fun getLikeString() = R.plurals.LIKE

    override fun getShareString() = R.string.SHARE

    override fun getCommentsString() = R.plurals.COMMENT
}
