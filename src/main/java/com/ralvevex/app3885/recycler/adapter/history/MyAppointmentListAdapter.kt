/*
 * Keeps the list of the user's appointments behind a RecyclerView. Rows are built through the main
 * template held by the MenuController. Callers either replace the list or append a page with
 * updateAppointments. declineAppointment then marks one row as cancelled and refreshes only that
 * row.
 */
package com.ralvevex.app3885.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app3885.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    /**
     * The only copy of the rows. Every adapter position indexes straight into this list.
     */
    private val appointments = arrayListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        // The position is passed along with the model so the holder knows which row it is bound
        // to.
        holder.bind(appointments[position], position)
    }

    override fun getItemCount() = appointments.size

    fun declineAppointment(appointmentPosition: Int) {
        val itemCount = itemCount
        // Ignores any position outside 0 until itemCount, so a stale or negative index does
        // nothing and cannot throw.
        if (appointmentPosition < 0 || itemCount <= appointmentPosition) {
            return
        }
        val appointment = appointments[appointmentPosition]
        appointment.setStatusCancelled()
        // Only this row is rebound, so the cancelled status shows without redrawing the whole
        // list.
        notifyItemChanged(appointmentPosition)
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The new page was just appended, so its first index is the new size minus the page
            // size. For example, 10 rows plus a page of 5 gives size 15, start 10 and count 5. An
            // empty page inserts nothing.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }
}
