/*
 * Declares what a gallery template subclass provides: layout, drawable, string and plurals
 * resource ids, plus the albums, files, pager and comments fragments and a video player style.
 * Callers ask for the files fragment of an album, the pager for a list plus a position, and
 * comments for a single AlbumFile.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.BaseCommentsFragment
import com.ralvevex.app3885.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app3885.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    @LayoutRes
    abstract fun getFileLayoutId(): Int

    @DrawableRes
    abstract fun getCommentDrawable(): Int

    /**
     * The share, like and comments ids are nullable, so a subclass may return null and callers
     * must check before resolving the resource.
     */
    @StringRes
    abstract fun getShareString(): Int?

    @PluralsRes
    abstract fun getLikeString(): Int?

    @LayoutRes
    abstract fun getGalleryItemRes() : Int

    /**
     * Like and comments ids point to plurals resources, which are resolved with a quantity such as
     * a count.
     */
    @PluralsRes
    abstract fun getCommentsString(): Int?

    abstract fun createGalleryAlbumsFragment() : Fragment

    /**
     * album is nullable, so every implementation must handle a null album.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    /**
     * position is an index into items; nothing here checks that it lies in 0 until items.size, so
     * an empty list with position 0 is not rejected at this level.
     */
    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
