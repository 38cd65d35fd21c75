/*
 * Hands album file requests to the gallery repository and forwards results and errors to the view.
 * The repository and the menu config storage are taken from the menu controller once, at
 * construction.
 */
package com.ralvevex.app3885.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.network.repository.GalleryRepository
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.util.randomPxSize

class GalleryFilesPresenter(private val view: GalleryFilesContract.View, menuController: MenuController)
    : GalleryFilesContract.Presenter() {

    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    /**
     * Runs the request on the presenter's coroutineContext. The success lambda captures
     * isPagination, so the view gets back the same flag it asked with.
     */
    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumItems(albumId, id, count, coroutineContext, {
            view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination)
        }, view::onRequestError)
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(id, count, coroutineContext, {
            view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination)
        }, view::onRequestError)
    }

    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }

    /**
     * Builds count layout params, each itemWidth wide with a random height from randomPxSize using
     * bounds 85 and 180. A count of zero or below yields an empty list.
     */
    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams> {
        val sizes = mutableListOf<ViewGroup.LayoutParams>()
        for (i in 0 until count) {
            val randomSize = randomPxSize(resources, 85, 180)
            sizes.add(ViewGroup.LayoutParams(itemWidth, randomSize))
        }
        return sizes
    }
}
