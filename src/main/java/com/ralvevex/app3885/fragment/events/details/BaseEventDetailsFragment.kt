/*
 * Shows one event, loaded by the id in the fragment arguments, and lets the user attend it.
 * onAttach takes the MenuController from the host activity. onViewCreated then reads the id,
 * builds an EventDetailsPresenter and starts the load, and swipe-to-refresh repeats that load. The
 * presenter answers through onLoadEventSuccess or onRequestError. A success runs fillData,
 * initViews and setListeners in that order; each is an open hook that subclasses extend and must
 * call super on. onResume and onPause read presenter, so they depend on onViewCreated having built
 * it.
 */
package com.ralvevex.app3885.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.toast.showErrorToast

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * Base of the event details screens: the event's picture, name, place and description, and the
 * attend button. Subclasses supply the layout, style the attend button and add their own rows.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        /**
         * Key of the Long argument that onViewCreated reads;
         * SubstanceEventDetailsFragment.newInstance puts it. Bundle.getLong returns 0 when the key
         * is absent.
         */
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"

        /**
         * Index of the flipper child holding the event. Both results switch to it.
         */
        private const val CONTENT_CHILD_ID = 1
    }

    /**
     * Set in onAttach; lateinit, so any use before onAttach throws.
     */
    protected lateinit var menuController: MenuController
    /**
     * Built in onViewCreated and rebuilt each time the view is created, so it is always bound to
     * the current view.
     */
    protected lateinit var presenter: EventDetailsContract.Presenter

    /**
     * Resolved through the view delegate from the layout returned by getLayoutRes; the protected
     * ones are styled or given listeners by subclasses.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val locationTv: TextView by view(R.id.location)
    protected val containerAttendLl: LinearLayout by view(R.id.container_attend)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend_text)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.event_view_flipper)
    private val imageView: ImageView by view(R.id.image)
    private val placeholderView: View by view(R.id.placeholder)
    private val titleView: TextView by view(R.id.title)
    private val descriptionView: TextView by view(R.id.description)

    /**
     * Kept so that onRefresh reloads the same event; holds 0 until onViewCreated reads the
     * argument.
     */
    private var eventId: Long = 0

    /**
     * Inflated by onCreateView, so each subclass picks its own screen layout.
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Called on every onResume with either the server title or the fallback string.
     */
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity serves as the MenuController, which supplies the brand colour, the
        // image downloader and the presenter's repositories.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // requireArguments throws when the fragment was created without arguments; the newInstance
        // factories always set them.
        eventId = requireArguments().getLong(EXTRA_EVENT_ID)
        presenter = EventDetailsPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is its own refresh listener; a pull calls onRefresh.
        refreshLayout.setOnRefreshListener(this)
        // The flipper stays on its first child until one of the two results switches it to the
        // content.
        presenter.loadEventDetails(eventId)
    }

    override fun onResume() {
        super.onResume()
        // The title configured on the server for the events menu is used when it is neither null
        // nor empty; otherwise the EVENT_DETAILS string is used.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENT_DETAILS))
    }

    override fun onPause() {
        super.onPause()
        // Stops a spinner left running by a pending load; presenter.onPause then cancels any share
        // still in progress.
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    /**
     * The side drawer is disabled on the details screen, whereas the event list enables it.
     */
    override fun isDrawerEnabled() = false

    /**
     * Reloads the same id; a success rebinds every view and replaces the listeners with ones that
     * capture the new event.
     */
    override fun onRefresh() {
        presenter.loadEventDetails(eventId)
    }

    override fun onLoadEventSuccess(event: Event) {
        refreshLayout.isRefreshing = false
        // The order matters: fillData binds the text, initViews decides the attend button's
        // visibility (subclasses also style it), and setListeners captures the event last.
        viewFlipper.displayedChild = CONTENT_CHILD_ID
        fillData(event)
        initViews(event)
        setListeners(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // An error also reveals the content child, which shows whatever was bound last, or the
        // layout's defaults on a first load.
        viewFlipper.displayedChild = CONTENT_CHILD_ID
        // Once the fragment is detached its context is null and the toast is skipped.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    @CallSuper
    protected open fun fillData(event: Event) {
        titleView.text = event.name
        descriptionView.text = event.description
        locationTv.text = event.location.address
        // A null or empty image shows the placeholder and hides the picture; otherwise the two are
        // reversed.
        val hasImage = !event.image.isNullOrEmpty()
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage) {
            // The picture is only requested when the event has an image.
            menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        }
    }

    /**
     * The attend button shows, as in the event lists, when canSubscribe or isSubscribed holds and
     * the event is not over; without an end date an event is over a day after it starts.
     */
    @CallSuper
    protected open fun initViews(event: Event) {
        val now = LocalDateTime.now()
        // Example: with no end date and a start of 10:00 on one day, at 11:00 the next day start
        // plus one day (10:00) is before now, so the event counts as finished and the button is
        // hidden. When an end date is present, only the end date is compared.
        val finished = event.endDate?.isBefore(now) ?: event.startDate.plusDays(1).isBefore(now)
        containerAttendLl.setVisible((event.canSubscribe || event.isSubscribed) && !finished)
    }

    @CallSuper
    protected open fun setListeners(event: Event) {
        // The click goes to the presenter, which works on the event it stored itself, not on the
        // event passed here.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
    }
}
