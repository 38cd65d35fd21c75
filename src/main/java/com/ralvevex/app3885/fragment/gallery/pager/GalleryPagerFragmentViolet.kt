/*
 * Gallery pager variant with its own violet layout and a close button in place of the base action
 * bar setup.
 */
package com.ralvevex.app3885.fragment.gallery.pager

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn by view<View>(R.id.closeButton)

    /**
     * Replaces the base action bar setup. Tapping the close button goes back one step through the
     * menu controller's navigation controller.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager_violet

    companion object {
        @JvmStatic fun newInstance(items: List<AlbumFile>, pos: Int) =
                GalleryPagerFragmentViolet().apply { arguments = BaseGalleryPagerFragment.createArguments(items, pos) }
    }
}
