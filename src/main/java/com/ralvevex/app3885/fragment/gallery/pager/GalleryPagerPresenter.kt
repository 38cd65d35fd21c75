/*
 * Forwards gallery pager actions to the gallery repository taken from the menu controller. Like
 * toggles run in the presenter's coroutine context and report their result to the view. Page
 * positions are saved, read and cleared per key directly through the repository.
 */
package com.ralvevex.app3885.fragment.gallery.pager

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.GalleryRepository
import com.ralvevex.app3885.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile

import timber.log.Timber

class GalleryPagerPresenter(
        private val view: GalleryPagerContract.View,
        menuController: MenuController
) : GalleryPagerContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
                { view.onToggleLikeSuccess() },
                { errorId, errorMsg -> view.onToggleLikeError(errorId, errorMsg) })
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // Both callbacks are empty, so the view hears nothing of a share increment's success or
        // failure.
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext,
                {},
                { _, _ -> })
    }

    override fun updateLikesInModel(item: AlbumFile) {
        // Flips the item in place. A liked item with 5 likes becomes unliked with 4, and an
        // unliked one with 5 becomes liked with 6. Only the newly liked case starts the animation.
        val isLiked = !item.isLiked
        item.isLiked = isLiked
        item.amountOfLikes = if (isLiked) item.amountOfLikes + 1 else item.amountOfLikes - 1
        item.amountOfLikes = item.amountOfLikes

        if (isLiked) view.startLikeAnimation()
    }

    override fun saveCurrentPage(page: Int, key: String) = galleryRepository.saveCurrentPage(page, key)

    override fun getCurrentPage(key: String) = galleryRepository.getCurrentPage(key)

    override fun clearCurrentPage(key: String) = galleryRepository.clearCurrentPage(key)
}
