/*
 * Shows a list of appointment staff in a RecyclerView. Rows are inflated from the layout id that
 * the menu controller's main template gives, and each holder also receives the menu controller and
 * is bound to the staff entry at its position.
 */
package com.ralvevex.app3885.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.AppointmentStaff
import com.ralvevex.app3885.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class MyBookingStaffAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList = mutableListOf<AppointmentStaff>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()), menuController)

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount() = modelList.size

    /**
     * Copies the given items into the adapter's own list, so later adds or removals in the
     * caller's list do not reach it, then redraws every row.
     */
    fun setModelList(modelList: List<AppointmentStaff>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
