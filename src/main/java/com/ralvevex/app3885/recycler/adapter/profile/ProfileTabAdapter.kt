/*
 * Shows profile category tabs, each with a counter, and highlights one chosen tab. addCategory
 * appends a tab by category code and loads its count from the profile. A click on a different tab
 * moves the highlight and reports the new position to the listener, while decreaseCounter lowers
 * one tab's count. The chosen tab is tracked by list position, not by category code.
 */
package com.ralvevex.app3885.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.AppProfile
import com.ralvevex.app3885.model.account.CategoryInformationModel
import com.ralvevex.app3885.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onCategoryChangedListener: (tabPosition: Int) -> Unit) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    companion object {
        /**
         * Position 0, so the first tab added starts out highlighted.
         */
        private const val NO_PICKED = 0
    }

    private val modelList = mutableListOf<CategoryInformationModel>()
    // A value of -1 is ignored and keeps the previous position
    var lastChosenPosition = NO_PICKED
        set(value) {
            value.takeIf { it != -1 }?.let { field = it }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.getTabLayoutId()), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        // The click action captures this row's position at bind time.
        holder.bind(modelList[position], lastChosenPosition == position, onCategoryClickRegister(position))
    }

    override fun getItemCount() = modelList.size

    fun addCategory(tabCategory: Int) {
        // Declared first but run only after the new model is in the list, since it looks the model
        // up there; with a duplicate category, first matches the earlier entry instead.
        val setCount = {
            val model = modelList.first { it.categoryType == tabCategory }
            model.counter = when (tabCategory) {
                // Codes 0 to 3 map to the profile's feed, purchase, booking and wish counts; any
                // other code throws.
                0 -> appProfile.amountOfFeeds
                1 -> appProfile.amountOfPurchases
                2 -> appProfile.amountOfBookings
                3 -> appProfile.amountOfWishes
                else -> throw IllegalArgumentException("$tabCategory is not supported")
            }
        }
        modelList.add(CategoryInformationModel(tabCategory))
        setCount()
        notifyDataSetChanged()
    }

    fun decreaseCounter(categoryType: Int) {
        val index = modelList.indexOfFirst { it.categoryType == categoryType }
        if (index != -1) {
            modelList[index].run {
                counter -= 1
                notifyItemChanged(index)
            }
        }
    }

    private fun onCategoryClickRegister(position: Int): () -> Unit = {
        if (lastChosenPosition != position) {
            updateLastChosenPosition(position)
            onCategoryChangedListener.invoke(position)
        }
    }

    private fun updateLastChosenPosition(position: Int) {
        // Both the new and old rows are refreshed, and the field is set before the rebinds run, so
        // moving from 0 to 2 lights row 2 and dims row 0.
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }
}
