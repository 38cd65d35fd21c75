/*
 * Lists ButtonsItem entries and draws every row either as a button link or as a text link,
 * depending on one adapter-wide flag. getItemViewType maps the flag to a view type, and
 * onCreateViewHolder builds the matching holder. The text-link layout id comes from the main
 * template, while the button layout is fixed. onBindViewHolder casts to that same holder type
 * before binding.
 */
package com.ralvevex.app3885.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.addon.ButtonsItem
import com.ralvevex.app3885.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app3885.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }

    private val buttonsList = mutableListOf<ButtonsItem>()

    /**
     * This is read on every getItemViewType call, but setting it notifies nothing. It applies to
     * rows bound after the next refresh, such as the one addAll triggers.
     */
    internal var isShowLinkAsButton: Boolean = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()), menuController)
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = buttonsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    /**
     * Position is ignored: true yields TEXT_LINK_VIEW_TYPE and false yields BUTTON_LINK_VIEW_TYPE,
     * so all rows share one type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (isShowLinkAsButton) {
            true -> TEXT_LINK_VIEW_TYPE
            false -> BUTTON_LINK_VIEW_TYPE
        }
    }
}
