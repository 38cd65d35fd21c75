/*
 * Shows the user's appointments in a list that can be pulled to refresh and loads further pages as
 * the user scrolls, and lets the user decline an appointment. onAttach takes the MenuController
 * from the host, then onViewCreated registers on EventBus, sets up the views, creates the
 * presenter and asks for the first page. Results come back through the View callbacks. isLast and
 * isLoading decide whether another page may be requested. appointmentToDecline and its position
 * hold a confirmed decline until the presenter reports it done.
 */
package com.ralvevex.app3885.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.eventbus.TryAgainEvent
import com.ralvevex.app3885.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app3885.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.CalendarHelper
import com.ralvevex.app3885.util.showSnackbar
import com.ralvevex.app3885.util.msToHours
import com.ralvevex.app3885.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app3885.util.extension.android.showInfoToast
import com.ralvevex.app3885.util.extension.android.showSuccessToast
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {
    private val rootView by view<View>(R.id.purchaseListFragmentRootLayout)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.purchaseSwipeRefreshLayout)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.purchaseListRecyclerView)
    /**
     * Set in onAttach by casting the host context, so the host activity must be a MenuController
     * and nothing that reads this field may run before attach.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    /**
     * Copied from every successful response; once true, isNeedToLoadMore stays false until a later
     * response says otherwise.
     */
    private var isLast = false
    /**
     * Set after each request made through getAppointmentsPaginationInfo and cleared on success or
     * on error.
     */
    private var isLoading = false
    /**
     * Both pending-decline fields are filled only when the user confirms the dialog, and they are
     * cleared once the decline has been applied to the list.
     */
    private var appointmentToDecline: AppointmentModel? = null
    private var appointmentToDeclinePosition: Int? = null
    private lateinit var calendarHelper: CalendarHelper

    companion object {
        fun newInstance(): MyAppointmentListFragment {
            return MyAppointmentListFragment()
        }
    }

    /**
     * The layout id comes from the menu controller's template, which is available only after
     * onAttach.
     */
    override fun getLayoutResId() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun getPresenter(): MyAppointmentListContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so each recreated view registers once;
        // registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        calendarHelper = CalendarHelper(this)

        // The presenter is created only after the views and the adapter exist, because its
        // callbacks update them; the first load passes false, as a refresh does.
        presenter = MyAppointmentListPresenter(this, menuController)
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            // A pull to refresh reloads from the start as a non-pagination request, so an empty
            // result hides the card.
            setOnRefreshListener {
                isRefreshing = true
                getAppointmentsPaginationInfo(false)
            }
        }
        return refreshLayout
    }

    private fun initRecycler(): RecyclerView {
        recycler.apply {
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)
            addItemDecoration(LineDividerItemDecorator(drawable))
            val manager = LinearLayoutManager(activity)
            layoutManager = manager
            recyclerAdapter = MyAppointmentListAdapter(menuController)
            recycler.adapter = recyclerAdapter
            // The fragment itself is handed to the scroll listener as the pagination target.
            addOnScrollListener(RecyclerBottomScrolledListener(manager, this@MyAppointmentListFragment))
        }
        return recycler
    }

    /**
     * Allows a request only when more pages exist and none is in flight; for example, isLast false
     * and isLoading true gives false.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(true)
    }

    /**
     * isLoading is raised right after dispatch and is lowered only by
     * onAppointmentPaginationInfoRequestSuccess or showErrorToast.
     */
    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it shows a dialog or a toast; the event carries the
     * appointment and its position in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        val appointment = event.appointment
        // An appointment that cannot be cancelled gets only the info toast, and no request is
        // sent.
        if (appointment.isAbleToCancel) {
            showWouldLikeToDeclineDialog(appointment, event.position)
        } else {
            showCantDeclineToast()
        }
    }

    private fun showWouldLikeToDeclineDialog(appointment: AppointmentModel, positionInList: Int) {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
                .setPositiveButton(R.string.DECLINE) { dialog ->
                    dialog.dismiss()
                    // Stored only on the positive button, so cancelling the dialog leaves no
                    // pending decline.
                    this.appointmentToDecline = appointment
                    this.appointmentToDeclinePosition = positionInList
                    presenter.requestDeclineBooking(appointment)
                }
                .show()
    }

    private fun showCantDeclineToast() {
        Timber.d("showCantDeclineToast")
        // The message embeds the cancellation window from the app settings, converted from
        // milliseconds to hours by msToHours.
        val string = getString(R.string.CANT_DECLINE_BEFORE_TIME,
            msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs))
        showInfoToast(string)
    }

    override fun onAppointmentDeclined(appointment: AppointmentModel) {
        // The list is updated only inside the callback given to calendarHelper. The null checks
        // limit the update to a decline confirmed in this fragment's dialog, and the stored
        // position, not the argument, chooses the row.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointment) {
            if (appointmentToDecline != null && appointmentToDeclinePosition != null) {
                showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
                recyclerAdapter.declineAppointment(appointmentToDeclinePosition!!)
                appointmentToDecline = null
                appointmentToDeclinePosition = null
            }
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Stops any refresh spinner and clears isLoading so that scrolling can request again; the
        // snackbar action posts a TryAgainEvent for any subscriber.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        showSnackbar(rootView, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>,
                                                           isPagination: Boolean) {
        Timber.d("onAppointmentListReceived")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast

        val data = response.data
        // Non-empty data shows the card and goes to the adapter with isPagination. An empty first
        // page hides the card. An empty later page, for example the last page after ten items,
        // leaves the list unchanged.
        if (data != null && data.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.updateAppointments(data, isPagination)
        } else if (!isPagination) {
            card.setVisible(false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results on so that CalendarHelper can finish a calendar request it
        // started.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
