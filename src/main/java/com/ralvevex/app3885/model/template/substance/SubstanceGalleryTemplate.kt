/*
 * Supplies the Substance look for the gallery: layout ids for album and file items, the video
 * player style, the comment icon, and fragments for albums, files, the paged viewer and comments.
 * The comment, like and share text methods all return null, so this template gives no string
 * resource for them, while getCommentDrawable still gives an icon. Every fragment factory passes
 * its arguments unchanged to the fragment's newInstance.
 */
package com.ralvevex.app3885.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app3885.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app3885.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app3885.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app3885.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun getFileLayoutId() = R.layout.item_gallery_photo_substance

    override fun getGalleryItemRes() = R.layout.item_gallery_album_substance

    /**
     * Builds the same values as SubstanceFeedTemplate.getVideoViewStyle, and the !! throws there
     * too if the scrubber drawable cannot be loaded.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
            baseContract.brandColor,
            ContextCompat.getColor(context, R.color.text_grey_500),
            ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        )
    }

    /**
     * The base declares Int?, which lets this template return null instead of a string resource
     * id; getLikeString and getShareString do the same.
     */
    override fun getCommentsString(): Int? {
        return null
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_substance_comments

    override fun getLikeString(): Int? {
        return null
    }

    override fun getShareString(): Int? {
        return null
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    /**
     * album is nullable, and a null value is passed to SubstanceGalleryFilesFragment unchanged.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    /**
     * The whole list and the starting position are passed on together; nothing here checks that
     * position is a valid index of items.
     */
    override fun createGalleryPagerFragment(
        items: List<AlbumFile>,
        position: Int
    ): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }
}
