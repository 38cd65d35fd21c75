/*
 * Setters store the popup's parts in fields, and show() posts a runnable to the main looper to run
 * after the delay. showNow() reads the fields only when it runs, so a setter called between show()
 * and the timeout still takes effect. The shown dialog is kept so cancelShow() can close it.
 */
package com.ralvevex.app3885.util.builder

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController

/**
 * Builds a section's promo popup (title, description, image and an optional action button) and
 * shows it after its delay, unless cancelShow() comes first.
 */
class EventDialogBuilder(private val activity: Activity, private val menuController: MenuController) {

    private var title: String? = null
    private var description: String? = null
    private var image: String? = null
    private var delayMs = 0L
    private var actionTitle: String? = null
    private var actionUrl: String? = null
    private var onActionClicked: ((Dialog) -> Unit)? = null

    /**
     * Bound to the main looper, so showNow() inflates and shows on the UI thread whatever thread
     * calls show().
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * There is one runnable instance, so removeCallbacks in cancelShow() matches the one that was
     * posted.
     */
    private val showRunnable = Runnable { showNow() }
    private var dialog: Dialog? = null

    fun setTitle(title: String?) = apply { this.title = title }

    fun setDescription(description: String?) = apply { this.description = description }

    fun setImage(image: String?) = apply { this.image = image }

    /**
     * The delay in seconds; none when null.
     */
    fun setDelay(delaySeconds: Number?) = apply { delayMs = (delaySeconds?.toLong() ?: 0L) * 1000L }

    fun setActionButton(title: String, url: String, onClick: (Dialog) -> Unit) = apply {
        actionTitle = title
        actionUrl = url
        onActionClicked = onClick
    }

    fun show() {
        // A delay of 0 still posts, so the popup appears on a later pass of the main loop, never
        // inside this call; setDelay(2.5) truncates to 2 and waits 2000 ms.
        handler.postDelayed(showRunnable, delayMs)
    }

    /**
     * Drops a popup still waiting for its delay and closes one already shown.
     */
    fun cancelShow() {
        handler.removeCallbacks(showRunnable)
        dialog?.cancel()
        dialog = null
    }

    private fun showNow() {
        // Nothing is built once the activity is finishing, since its window is on its way out.
        if (activity.isFinishing) return
        val content = View.inflate(activity, R.layout.dialog_event_popup, null)
        content.findViewById<TextView>(R.id.event_popup_title).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        content.findViewById<TextView>(R.id.event_popup_description).apply {
            text = description
            visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val imageView = content.findViewById<ImageView>(R.id.event_popup_image)
        if (image.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image, R.drawable.event_popup_image_placeholder)
        }
        val builder = AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(R.string.EVENT_POPUP_CLOSE) { dialogInterface, _ -> dialogInterface.cancel() }
        val onClick = onActionClicked
        // The action button appears only when setActionButton was called; actionUrl itself is not
        // passed to the callback.
        if (actionTitle != null && actionUrl != null && onClick != null) {
            builder.setPositiveButton(actionTitle) { dialogInterface, _ -> onClick(dialogInterface as Dialog) }
        }
        // Kept so cancelShow() can close a popup already on screen.
        dialog = builder.show()
    }
}
