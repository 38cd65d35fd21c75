/*
 * Lists TimePeriod rows with an item layout chosen by the caller and a formatter set from outside.
 * setTimeFormatter must run before the first bind, and setWorkingHours replaces the rows and
 * redraws them.
 */
package com.ralvevex.app3885.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.model.about.TimePeriod
import com.ralvevex.app3885.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app3885.util.extension.android.inflate
import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {
    private val workingHours = mutableListOf<TimePeriod>()
    /**
     * Unset until setTimeFormatter is called, so binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formatter: DateTimeFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        val view = parent.inflate(itemLayoutId)
        return WorkingHoursViewHolder(view)
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // The formatter is pushed on every bind, so a holder picks up a newer one only when it is
        // rebound. setTimeFormatter by itself does not trigger a redraw.
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount(): Int {
        return workingHours.size
    }

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }
}
