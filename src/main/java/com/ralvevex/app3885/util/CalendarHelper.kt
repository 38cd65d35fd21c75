/*
 * Both public requests go through withCalendarPermission. It stores a PermissionHelper whose
 * granted callback runs the calendar work on the application context, and whose denied callback
 * only calls onFinished. The fragment must pass its permission results to
 * onRequestCalendarPermissionsResult. Inserts go to the calendar chosen by findCalendarId; deletes
 * match events by title, start and end in milliseconds.
 */
package com.ralvevex.app3885.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.booking.BookingConfirmResponse.BookingConfirmInfo
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.util.permission.OnPermissionDeniedListener
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import java.util.TimeZone
import org.joda.time.LocalDateTime
import timber.log.Timber

/**
 * Keeps the device calendar in step with the user's bookings: confirmed services are added as
 * events, declined appointments removed. The calendar permission is asked through the fragment,
 * which forwards its permission results; without the permission the calendar is left alone. The
 * given action runs in both cases once the calendar has been handled.
 */
class CalendarHelper(private val fragment: Fragment) {

    /**
     * Set for each request; a newer request replaces one still waiting for its result.
     */
    private var permissionHelper: PermissionHelper? = null

    fun requestPermissionAndInsertToAndroidCalendar(bookings: List<BookingConfirmInfo>, onFinished: () -> Unit) =
            withCalendarPermission(onFinished) { context -> bookings.forEach { insertEvent(context, it) } }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onFinished: () -> Unit) =
            withCalendarPermission(onFinished) { context ->
                appointment.appointmentServices.forEach { deleteEvents(context, it.name, it.startDate, it.endDate) }
            }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A result with no waiting request is ignored. Clearing before the call means each request
        // is answered once, and a second result does nothing.
        permissionHelper?.let {
            permissionHelper = null
            it.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    private fun withCalendarPermission(onFinished: () -> Unit, calendarWork: (Context) -> Unit) {
        // requireContext throws if the fragment is not attached. The application context outlives
        // the fragment, so the callback can use it after the fragment is gone.
        val context = fragment.requireContext().applicationContext
        permissionHelper = PermissionHelper(CALENDAR_PERMISSIONS, OnPermissionGrantedListener {
            try {
                calendarWork(context)
            } catch (e: RuntimeException) {
                Timber.e(e, "Calendar update failed")
            }
            onFinished()
        }, OnPermissionDeniedListener { onFinished() })
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    @SuppressLint("MissingPermission")
    private fun insertEvent(context: Context, booking: BookingConfirmInfo) {
        // With no writable calendar the booking is skipped without an error.
        val calendarId = findCalendarId(context) ?: return
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, booking.title)
            put(CalendarContract.Events.DESCRIPTION, context.getString(R.string.BOOKING_REFERENCE, booking.referenceNumber))
            // Times are stored in milliseconds through toMillis, and the device's default zone is
            // written as the event zone.
            put(CalendarContract.Events.DTSTART, booking.startDate.toMillis())
            put(CalendarContract.Events.DTEND, booking.endDate.toMillis())
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    @SuppressLint("MissingPermission")
    private fun deleteEvents(context: Context, title: String, start: LocalDateTime, end: LocalDateTime) {
        // Deletes every event with exactly this title, start and end in any calendar, so only
        // events with the same title and times as the service are removed.
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ? AND ${CalendarContract.Events.DTEND} = ?",
                arrayOf(title, start.toMillis().toString(), end.toMillis().toString()))
    }

    /**
     * The primary calendar, else the first one the user can write to.
     */
    @SuppressLint("MissingPermission")
    private fun findCalendarId(context: Context): Long? {
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY)
        // Only calendars with access level contributor or higher are listed.
        val selection = "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?"
        val args = arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString())
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
            var firstId: Long? = null
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // The first primary calendar returns at once; otherwise the first listed id is
                // kept. Example: rows (5, not primary) and (8, primary) give 8, and (5, not
                // primary) alone gives 5.
                if (cursor.getInt(1) == 1) return id
                if (firstId == null) firstId = id
            }
            return firstId
        }
        // Reached when the query returns no cursor.
        return null
    }

    /**
     * LocalDateTime.toDate reads the local time in the JVM's default zone.
     */
    private fun LocalDateTime.toMillis() = toDate().time

    companion object {
        /**
         * Both are asked for: listing calendars needs read access, and inserting or deleting
         * events needs write access.
         */
        private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
