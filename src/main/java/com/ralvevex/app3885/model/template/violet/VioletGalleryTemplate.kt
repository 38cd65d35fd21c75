/*
 * Supplies the violet gallery pieces to code written against AbstractGalleryTemplate: string and
 * plural ids for labels, row layouts, a comment icon, fragment factories for albums, album files,
 * a photo pager and comments, and the video player style. Every method returns a resource constant
 * or a new object, and no state is kept between calls.
 */
package com.ralvevex.app3885.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.VioletCommentsFragment
import com.ralvevex.app3885.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app3885.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app3885.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * This is a plurals id, so the caller must resolve it with a quantity, for example
     * getQuantityString. getShareString returns a plain string id, even though all three methods
     * are typed Int.
     */
    override fun getCommentsString(): Int {
        return R.plurals.COMMENT
    }

    override fun getShareString(): Int {
        return R.string.SHARE
    }

    override fun getLikeString(): Int {
        return R.plurals.LIKE
    }

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_violet
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_blueberry_comments
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_violet
    }

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    /**
     * A null album is passed through to newInstance; what it shows in that case is decided by the
     * fragment.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    /**
     * position is forwarded without any check against items.size.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }

    /**
     * Built the same way as the feed template's video style, so a null scrubber drawable fails on
     * the same !!.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                baseContract.brandColor,
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        )
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }
}
