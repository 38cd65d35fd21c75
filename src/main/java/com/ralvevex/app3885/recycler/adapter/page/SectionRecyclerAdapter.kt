/*
 * Shows TabSectionsItem sections, using one holder when there is a single section and another when
 * there are several. The main template builds the single-section holder itself and supplies the
 * layout id for the multi-section one. Both holders extend BaseSectionViewHolder and are bound
 * with the sharing flag and a shared set of checked ids.
 */
package com.ralvevex.app3885.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.addon.TabSectionsItem
import com.ralvevex.app3885.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app3885.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SectionRecyclerAdapter(
    private val menuController: MenuController,
    private val isShowSharing: Boolean
) : RecyclerView.Adapter<BaseSectionViewHolder>() {

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }

    private val sectionList: MutableList<TabSectionsItem> = mutableListOf()
    /**
     * The same set goes to every holder on each bind and is never cleared here, so whatever
     * holders store in it survives rebinding and updateItems calls.
     */
    private val checkedSectionIds = mutableSetOf<Int>()

    /**
     * When pagination is true, sections are appended; otherwise they replace the list. For
     * example, 1 item plus a page of 2 gives 3 rows, and the full rebind switches every row to the
     * multi-section type.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) sectionList.clear()
        sectionList.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        return when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)
            else -> throw IllegalArgumentException("No item view type found")
        }
    }

    override fun getItemCount() = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing, checkedSectionIds)
    }

    /**
     * The type depends on the total count, not on position: with 2 or more rows every row is
     * MULTI, and with exactly one row it is SINGLE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemCount > 1) {
            true -> MULTI_SECTION_VIEW_TYPE
            false -> SINGLE_SECTION_VIEW_TYPE
        }
    }

}
