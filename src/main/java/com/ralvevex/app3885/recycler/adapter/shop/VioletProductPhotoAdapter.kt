package com.ralvevex.app3885.recycler.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.file.geekFile.isVideoFile
import com.ralvevex.app3885.util.extension.android.inflate
import com.ralvevex.app3885.util.extension.android.setVisible

/**
 * Resource id 0 is never read, because getView inflates its own layout.
 */
class VioletProductPhotoAdapter(context: Context, val menuController: MenuController) : ArrayAdapter<GeekFile>(context, 0) {

    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        // A recycled view already carries its holder in tag. The return inside run exits
        // getView, so only a null contentView reaches the inflate branch.
        return contentView?.run {
            (tag as ViewHolder).run { 
                viewHolders.values.remove(this)
                viewHolders[position] = this
                bind(item)
                return itemView
            }
        } ?: parent.inflate(R.layout.item_violet_product_photo).let { view ->
            ViewHolder(view, menuController).also { 
                view.tag = it
                // The holder is stored under the position it is currently bound to.
                viewHolders[position] = it
            }
        }.run {
            bind(item)
            return itemView
        }
    }

    /**
     * Null when no view is currently bound to this position.
     */
    fun getView(position: Int): View? = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            itemView.findViewById<ImageView>(R.id.playOverlayView).setVisible(geekFile.isVideoFile())
            menuController.imageDownloader
                    .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                            geekFile.imageName, R.drawable.ic_violet_big_placeholder,
                            itemView.findViewById<ImageView>(R.id.violetProductPhotoIv))
        }
    }
}
