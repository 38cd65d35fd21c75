/*
 * Shows AppDataModel rows using the item layout from the menu controller's main template, and
 * passes the section-click callback to each holder. addAll replaces the whole list and redraws it.
 */
package com.ralvevex.app3885.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.about.appdata.AppDataModel
import com.ralvevex.app3885.model.about.appdata.SectionType
import com.ralvevex.app3885.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClicked: (SectionType) -> (Unit)) : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * The adapter's own copy of the rows. Binding and getItemCount read it, and only addAll
     * changes it.
     */
    private val appDataModels = mutableListOf<AppDataModel>()

    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        // The layout id is read from the template each time a holder is created, not once when the
        // adapter is built.
        val view = parent.inflate(menuController.mainTemplate.getAppDataLayoutId())
        return AboutDataViewHolder(view, onSectionClicked)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }

    override fun getItemCount(): Int {
        return appDataModels.size
    }
}
