/*
 * Gallery pager variant that differs from the base only by its layout id. Its arguments are built
 * by the same createArguments helper the other variants use.
 */
package com.ralvevex.app3885.fragment.gallery.pager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentSubstance : BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {
        @JvmStatic fun newInstance(items: List<AlbumFile>, pos: Int) =
                GalleryPagerFragmentSubstance().apply { arguments = BaseGalleryPagerFragment.createArguments(items, pos) }
    }
}
