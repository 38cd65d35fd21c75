/*
 * Shows a list of appointment services in a RecyclerView. Each row's layout id comes from the menu
 * controller's main template, and each holder is bound to the service at its position in a private
 * list that only setModelList fills.
 */
package com.ralvevex.app3885.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.AppointmentService
import com.ralvevex.app3885.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class MyBookingServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val modelList = mutableListOf<AppointmentService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount() = modelList.size

    /**
     * Replaces all rows with the given items and redraws the whole list; an empty list clears it.
     */
    fun setModelList(modelList: List<AppointmentService>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
