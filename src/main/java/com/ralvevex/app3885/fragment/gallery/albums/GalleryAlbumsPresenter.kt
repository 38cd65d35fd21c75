/*
 * Loads gallery albums one page at a time through the repository and passes each response or error
 * back to the view. The id of the last album received is kept in lastId. The next paginated
 * request passes it as its start point, so each page follows on from the one before.
 */
package com.ralvevex.app3885.fragment.gallery.albums

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.network.repository.GalleryRepository
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(
    private val view: GalleryAlbumsContract.View,
    menuController: MenuController
) : GalleryAlbumsContract.Presenter() {

    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    private var lastId: Int? = null

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        // A non-paginated request sends null instead of lastId, so a refresh does not use the
        // position stored from earlier pages.
        val startFrom = if (isPagination) lastId else null
        galleryRepository.getGalleryAlbums(startFrom, count, coroutineContext,
            { response: PaginationResponse<Album> ->
                val data = response.data
                if (!data.isNullOrEmpty()) {
                    // A null or empty page leaves lastId as it was, so a later paginated request
                    // sends the same start id again.
                    lastId = data.last().id
                }
                view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
            },
            view::onAlbumsPaginationInfoRequestError
        )
    }

    override fun serverTitle(): String? {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }
}
