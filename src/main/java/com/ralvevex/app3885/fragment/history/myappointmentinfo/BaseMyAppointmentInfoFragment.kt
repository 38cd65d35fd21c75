/*
 * Shows the details of one past appointment and lets the user decline it while it is still booked.
 * Subclasses supply the layout, toolbar setup, divider drawable and deposit and discount texts.
 * onViewCreated reads the appointment id, sets up the views, then creates the presenter and
 * requests the appointment. The presenter answers through onAppointmentReceived, which switches
 * the flipper to the content child and fills it through initContent. Declining goes from the
 * button to a confirmation dialog, then to the presenter, and returns in onAppointmentDeclined,
 * which removes the calendar entry and navigates back.
 */
package com.ralvevex.app3885.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.history.appointment.AppointmentService
import com.ralvevex.app3885.model.history.appointment.AppointmentStaff
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app3885.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app3885.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.CalendarHelper
import com.ralvevex.app3885.util.getDefaultDate
import com.ralvevex.app3885.util.msToHours
import com.ralvevex.app3885.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app3885.util.extension.android.showInfoToast
import com.ralvevex.app3885.util.extension.android.showSuccessToast
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.android.setVisible

import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    private val viewFlipper by view<ViewFlipper>(R.id.view_flipper)
    private val appointmentIdTv by view<TextView>(R.id.appointment_id)
    private val appointmentDateTv by view<TextView>(R.id.appointment_date)
    private val depositAmountTv by view<TextView>(R.id.deposit_amount)
    private val discountAmountTv by view<TextView>(R.id.discount_amount)
    private val declineBookingBtn by view<Button>(R.id.decline_booking_button)
    protected val toolbar by view<Toolbar>(R.id.toolbar)

    private val serviceRv by view<RecyclerView>(R.id.service_recycler)
    private val staffRv by view<RecyclerView>(R.id.staff_recycler)

    /**
     * Holds a reference to this fragment, so calendar permission results must be forwarded to it
     * from onRequestPermissionsResult.
     */
    private lateinit var calendarHelper: CalendarHelper
    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter

    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    protected lateinit var menuController: MenuController

    /**
     * Assigned only in initContent, so the decline click handler and onAppointmentDeclined depend
     * on a response having arrived first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var appointment: AppointmentModel

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other activity makes this cast
        // throw ClassCastException during attach.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container,false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Arguments must be set, normally through getArgumentsBundle; a null bundle throws here,
        // and a bundle without the key yields 0.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)

        calendarHelper = CalendarHelper(this)

        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()

        // The presenter is created only after the recyclers and buttons exist, because its
        // callbacks write into them.
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        presenter.requestAppointmentInfo(appointmentId)
    }

    protected abstract fun initToolbar()

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        serviceRv.apply {
            layoutManager = LinearLayoutManager(context)
            // Each recycler gets its own decorator built from the subclass's divider drawable; a
            // null context throws here.
            addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
            recyclerAdapterService = MyBookingServiceAdapter(menuController)
            adapter = recyclerAdapterService
        }

        staffRv.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
            recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
            adapter = recyclerAdapterStaff
        }
    }

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    private fun initDeclineButton() {
        val btn = declineBookingBtn
        // Styles the button through the shared main template before the click listener is
        // attached.
        menuController.mainTemplate
            .initButton(btn, menuController)
        btn.setOnClickListener {
            // Whether cancelling is still allowed is decided by the appointment model; otherwise
            // the user is told the configured cancellation window instead of seeing the dialog.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    @CallSuper
    protected open fun initContent(response: AppointmentModel) {
        this.appointment = response

        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.bookingDate))

        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)
        // The subclass texts are built after the appointment field is assigned, so overrides may
        // read it.
        depositAmountTv.text = getDepositAmountText()
        discountAmountTv.text = getDiscountAmountText()
        // The button appears only for BOOKED appointments, and every other status hides it; the
        // click check above still applies when it is visible.
        declineBookingBtn.setVisible(response.status == AppointmentStatus.BOOKED)
    }

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        // A null staff list and an empty one are treated alike: the staff list is hidden rather
        // than shown empty.
        if (appointmentStaffs == null || appointmentStaffs.isEmpty()) {
            staffRv.setVisible(false)
        } else {
            staffRv.setVisible(true)
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Failures switch to the content child just as a successful response does, so the error
        // toast appears over the content view.
        viewFlipper.displayedChild = CONTENT_CHILD
        com.ralvevex.app3885.util.toast.showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The success toast, the status change and the back navigation all run inside the callback
        // passed to the calendar helper, not directly here.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            // Marks the fragment's own stored appointment as cancelled, not the model passed to
            // this method.
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
            .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
            .setNegativeButton(R.string.CANCEL) {dialog ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.DECLINE) { dialog ->
                dialog.dismiss()
                // Sends the currently shown appointment; the outcome comes back through
                // onAppointmentDeclined or showErrorToast.
                presenter.requestDeclineBooking(appointment)
            }
            .show()
    }

    private fun showCantDeclineToast() {
        // The cancellation window comes from app settings in milliseconds and is converted to
        // hours for the message.
        val timeMs = menuController.appConfigStorage.appSettings.bookingCancellationTimeMs
        val msgTimeHours = msToHours(timeMs)
        val msg = getString(R.string.CANT_DECLINE_BEFORE_TIME, msgTimeHours)
        showInfoToast(msg)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the helper continue the pending calendar deletion once the user has answered the
        // permission prompt.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    companion object {

        val TAG = BaseMyAppointmentInfoFragment::class.java.simpleName

        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"

        /**
         * Index of the content view inside the ViewFlipper, shown after a response or an error.
         */
        private const val CONTENT_CHILD = 1

        /**
         * Builds the arguments that onViewCreated reads; fragments created without them fail on
         * start.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val args = Bundle()
            args.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return args
        }
    }
}
