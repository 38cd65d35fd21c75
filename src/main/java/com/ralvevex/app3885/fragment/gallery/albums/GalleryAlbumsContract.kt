/*
 * Defines the two sides of the gallery albums screen. The View receives an album page or an error,
 * and also listens for pull-to-refresh and bottom-scroll events. The abstract Presenter fetches
 * album pages and supplies the screen title.
 */
package com.ralvevex.app3885.fragment.gallery.albums

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, RecyclerBottomScrolledListener.BottomScrolledListener {

        fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        /**
         * isPagination is the same flag the view passed to requestAlbumPaginationInfo, returned
         * unchanged with the response.
         */
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String?
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)
    }
}
