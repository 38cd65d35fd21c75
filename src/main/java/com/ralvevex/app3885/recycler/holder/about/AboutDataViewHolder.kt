package com.ralvevex.app3885.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.appdata.AppDataModel
import com.ralvevex.app3885.model.about.appdata.SectionType

/**
 * It is used in [RecyclerView.Adapter] as [RecyclerView.ViewHolder]
 * Holder of card view about company.
 * Contains section name, logo, text all data about this section
 *
 */
class AboutDataViewHolder(private val root: View, private val listener: (SectionType) -> Unit)
    : RecyclerView.ViewHolder(root) {

    /**
     * Nullable, so a layout without section_logo_iv still binds and the logo is simply skipped.
     */
    private val sectionIv: ImageView? = root.findViewById(R.id.section_logo_iv)
    private val sectionNameTv: TextView = root.findViewById(R.id.section_name_tv)
    private val dataListTv: TextView = root.findViewById(R.id.data_list_tv)


    /**
     * Bind data from [AppDataModel] to views in card
     * @param[appDataModel] data from which you need to set data
     */
    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // Puts each list element on its own line. An empty list gives empty text.
        dataListTv.text = TextUtils.join(STRING_SEPARATOR, appDataModel.dataList)
        // The listener is replaced on every bind, so a recycled card reports the section of the
        // model it currently shows.
        root.setOnClickListener {
            listener(appDataModel.sectionType)
        }
    }

    /**
     * Contains holder constants
     */
    companion object {
        /**
         * Separator that puts every element of the list on a new line.
         * Used in "TextUtils.join( ... )"
         */
        private const val STRING_SEPARATOR = "\n"
    }

}
