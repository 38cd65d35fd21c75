/*
 * Defines the gallery pager's presenter and view roles. The presenter toggles likes, counts
 * shares, flips an item's local like state and keeps pager positions under a string key. The view
 * receives like results and animation requests.
 */
package com.ralvevex.app3885.fragment.gallery.pager

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestIncrementAmountOfShares(itemId: Int)
        abstract fun updateLikesInModel(newIsLiked: AlbumFile)
        abstract fun saveCurrentPage(page: Int, key: String)
        abstract fun getCurrentPage(key: String): Int?
        abstract fun clearCurrentPage(key: String)
    }

    interface View : OnDrawerOptionEnabled {
        /**
         * Both values are nullable and the presenter passes them through unchanged.
         */
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
        fun onToggleLikeSuccess()
        fun startLikeAnimation()
    }
}
