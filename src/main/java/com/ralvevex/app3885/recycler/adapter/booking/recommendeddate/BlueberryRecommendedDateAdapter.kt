/*
 * Shows a list of recommended dates in a RecyclerView, with at most one row marked as selected.
 * setRecommendedDates replaces the whole list and redraws it. A row click only forwards its date
 * and position to the listener; the highlight moves only when the caller then calls selectItem.
 */
package com.ralvevex.app3885.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(
        private val menuController: MenuController,
        private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener
) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    companion object {
        /**
         * Sentinel meaning no row is selected; it never equals a valid adapter position.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val recommendedDates = ArrayList<RecommendedDate>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        // A row is drawn selected only when its position equals lastSelectedPosition.
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position)
            }
        })
    }

    override fun getItemCount(): Int = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    /**
     * Asks for the new and old rows to be rebound. Those rebinds run on a later layout pass, after
     * lastSelectedPosition is set, so moving from 1 to 3 redraws row 3 selected and row 1 plain.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        this.lastSelectedPosition = position
    }

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
