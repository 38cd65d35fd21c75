/*
 * Common binding for event list rows: it sets the title, switches between the image and a
 * placeholder, starts the image download through the menu controller's downloader, then attaches
 * click handlers. bind calls initListeners last, so subclasses that override either method run
 * their part inside this chain and must call super. The share and location listeners are only held
 * here for subclasses to use.
 */
package com.ralvevex.app3885.recycler.holder.event.list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.FullscreenImageActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app3885.util.extension.android.setVisible

import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View,
                                   protected val menuController: MenuController,
                                   protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                   protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : RecyclerView.ViewHolder(itemView) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val imageView: ImageView = itemView.findViewById(com.ralvevex.app3885.R.id.image)
    protected val locationView: TextView = itemView.findViewById(com.ralvevex.app3885.R.id.location)
    protected val containerFinished: LinearLayout = itemView.findViewById(com.ralvevex.app3885.R.id.container_finished)

    private val placeholderView: View = itemView.findViewById(com.ralvevex.app3885.R.id.placeholder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name
        var image = event.image
        // The placeholder and the image are toggled in opposite ways: a null or empty image shows
        // only the placeholder, and any other value shows only the image.
        placeholderView.setVisible(image.isNullOrEmpty())
        imageView.setVisible(!image.isNullOrEmpty())
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(imageView, event.image)
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        // Opens the image full screen from the host activity with imageView as the source view;
        // event.image must be non-null by then because !! throws otherwise.
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            FullscreenImageActivity.start(menuController.activity as Activity, imageView, event.image!!)
        }
    }

}
