/*
 * Lists DailySchedule rows, inflating each one from the schedule layout of the menu controller's
 * main template. addAll swaps in a new list and redraws everything. Each bind passes the row along
 * with the formatter from the app config's time format.
 */
package com.ralvevex.app3885.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.about.DailySchedule
import com.ralvevex.app3885.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {
    private val dailyScheduleList: MutableList<DailySchedule> = ArrayList()

    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        // A full redraw is needed because clear and addAll give the view no per-item change
        // information.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        val view = parent.inflate(menuController.mainTemplate.getScheduleLayoutId())
        return ItemScheduleRowViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        holder.bind(dailyScheduleList[position],
                menuController.appConfigStorage.timeFormat.formatter)
    }

    override fun getItemCount(): Int {
        return dailyScheduleList.size
    }
}
