/*
 * Builds one full-screen gallery page per file and picks the fragment by the file's attachment
 * type: a plain video, a hosted video or an image.
 */
package com.ralvevex.app3885.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app3885.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app3885.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(
        fragmentManager: FragmentManager,
        private val mFiles: List<GeekFile>,
        private val mBaseContract: BaseContract
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * YOUTUBE and YOUKU files must carry a url, and every type other than these and VIDEO must
     * carry an imageName, since both are unwrapped with !! and a null throws when that page is
     * built.
     */
    override fun getItem(position: Int): Fragment {
        val file = mFiles[position]
        val type = file.type
        return when (type) {
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(file)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU
            -> FullscreenGalleryVideoHostingFragment.newInstance(file.url!!, file.type)

            else -> FullscreenGalleryImageFragment.newInstance(file.imageName!!)
        }
    }

    override fun getCount() = mFiles.size
}
