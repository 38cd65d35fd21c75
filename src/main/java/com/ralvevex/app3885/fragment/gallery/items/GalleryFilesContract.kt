/*
 * Defines the contract between the gallery files screen and its presenter. The presenter fetches
 * album files from one album or from all albums. It reports each page or an error back through the
 * View callbacks.
 */
package com.ralvevex.app3885.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /**
         * isPagination is the flag given to the request, handed back unchanged.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>,
                                                     isPagination: Boolean)

        /**
         * Either argument may be null.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String?

        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams>
    }
}
