/*
 * Shows MyLoyaltyModel entries in a RecyclerView, with each row inflated from item_my_loyalty and
 * bound by a ProfileLoyaltyViewHolder that also receives the MenuController. Callers push data
 * through setLoyalties, which replaces the whole backing list and redraws every row.
 */
package com.ralvevex.app3885.recycler.adapter.loyalty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.MyLoyaltyModel
import com.ralvevex.app3885.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    /**
     * Filled only by setLoyalties, so the adapter shows nothing until that is called.
     */
    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount() = loyalties.size

    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }

}
