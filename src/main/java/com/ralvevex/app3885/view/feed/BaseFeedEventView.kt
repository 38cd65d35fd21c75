/*
 * Shows an event item in the feed, with a description, an image, a details button and a location
 * view. init looks up the child views into lateinit fields, so it must run before bindModel
 * touches them. bindModel fills those views from the model's eventModel and wires three click
 * listeners, for event details, the map and the full-screen image. Subclasses supply the
 * placeholder drawable and set up the details button.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.maps.MapActivity
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var imageView: ImageView
    protected lateinit var detailsButton: TextView
    protected lateinit var descriptionView: TextView
    protected lateinit var locationView: View

    override fun init() {
        super.init()

        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Runs on every bind, before any content is set, so a subclass can restyle the button for
        // each item.
        initDetailsButton()

        // bindModel requires an event payload: a null eventModel throws a NullPointerException
        // here.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description

        // TextUtils.isEmpty treats null and "" alike: either gives FIT_CENTER, while a name such
        // as "a.jpg" gives CENTER_CROP.
        imageView.scaleType = if (TextUtils.isEmpty(eventModel.image)) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, getPlaceholderId())

        // Each bind replaces the listener, so the lambda uses the eventModel of the latest bind.
        detailsButton.setOnClickListener {
            menuController.navigationController.goEventDetails(eventModel.id)
        }

        locationView.setOnClickListener {
            MapActivity.showLocation(context, eventModel.location)
        }

        imageView.setOnClickListener {
            // Reads feedModel rather than the model parameter; the click does nothing when there
            // is no first file name.
            feedModel.firstFileName()?.let {
                menuController.navigationController.goImageFullScreen(imageView, it)
            }
        }
    }

    protected abstract fun getPlaceholderId(): Int
    abstract fun initDetailsButton()

}
