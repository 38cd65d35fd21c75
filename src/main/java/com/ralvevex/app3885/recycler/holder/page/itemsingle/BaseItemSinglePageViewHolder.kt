/*
 * Shared base for section holders that show a section's attachments as photos. initSectionPhotos
 * converts the attachments into GeekFile objects stored in files, then picks one of three layouts:
 * nothing for no files, a single ImageView for one file, or a ViewPager backed by PhotosAdapter
 * for more. The hide and setup hooks are open and marked CallSuper so subclasses can toggle their
 * own page indicators after the base has set the image view and pager. Every gallery tap passes
 * the current files to the navigation controller's full-screen gallery.
 */
package com.ralvevex.app3885.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.adapter.PhotosAdapter
import com.ralvevex.app3885.model.adapter.ToGeekFileConverter
import com.ralvevex.app3885.model.addon.TabSectionsItem
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.file.geekFile.isVideoFile
import com.ralvevex.app3885.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app3885.util.extension.android.setVisible

abstract class BaseItemSinglePageViewHolder(itemView: View,
                                            menuController: MenuController) : BaseSectionViewHolder(itemView, menuController),
        PhotosAdapter.OnPhotoClickedListener {

    private val singleIv = itemView.findViewById<ImageView>(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = itemView.findViewById<ViewPager>(R.id.section_photos_view_pager)!!
    private val playBtn = itemView.findViewById<ImageView>(R.id.play_btn)

    /**
     * Replaced on each bind, and read at click time by the listeners below.
     */
    protected var files: List<GeekFile>

    init {
        files = ArrayList()

        // The listener reads files when tapped, so it sees the list from the latest bind; position
        // 0 because the single image shows the first file.
        singleIv.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(singleIv, files, 0)
        }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        if (files.isNotEmpty()) {
            // For example, one file shows the single image, while three files show the pager with
            // three pages.
            if (files.size == 1) {
                hideViewPager()

                val file = files.first()

                menuController.imageDownloader.downloadArtyGeekImage(singleIv, file.imageName)
                // The play button is shown only for a single video file; the pager layouts hide
                // it.
                playBtn.setVisible(file.isVideoFile())
            } else {
                hideImageView()
                playBtn.setVisible(false)
                setupViewPager()
            }
        } else {
            hideAllImageViews()
            playBtn.setVisible(false)
        }
    }

    @CallSuper
    protected open fun hideAllImageViews() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper
    protected open fun hideViewPager() {
        singleIv.setVisible(true)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper
    protected open fun hideImageView() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(true)
    }

    @CallSuper
    protected open fun setupViewPager() {
        val adapter = PhotosAdapter(sectionPhotoVp, files, this, menuController)
        sectionPhotoVp.adapter = adapter
        sectionPhotoVp.setCurrentItem(0)
        // Opens at the page currently shown and passes no shared image, unlike the single-image
        // tap.
        sectionPhotoVp.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(null, files, sectionPhotoVp.currentItem)
        }

        adapter.showPlayButtonAnimation()
    }

    /**
     * Called by PhotosAdapter, which receives this holder as its listener in setupViewPager.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }
}
