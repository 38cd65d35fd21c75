/*
 * Shared base for page section rows: it fills the title and description, the share toggle and a
 * nested list of buttons, and leaves the photo area to subclasses through initSectionPhotos. The
 * constructor sets up the nested RecyclerView and the share click handler once. bind must run
 * before any click, because that handler reads sectionItem and checkedSectionIds, which are
 * lateinit and only set in bind. Share state lives in a set handed in by the caller, and each
 * toggle both updates that set and posts an AddSectionToShareListEvent on the default EventBus.
 */
package com.ralvevex.app3885.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.addon.TabSectionsItem
import com.ralvevex.app3885.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app3885.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app3885.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app3885.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController) :
        RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv = itemView.findViewById<TextView>(R.id.section_name_tv)
    protected val sectionDescriptionTv = itemView.findViewById<TextView>(R.id.section_description_tv)
    protected val buttonsRv = itemView.findViewById<RecyclerView>(R.id.buttons_recycler_view)
    protected val shareBtn = itemView.findViewById<CheckedTextView>(R.id.section_send_by_email_tv)

    protected var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter

    protected lateinit var sectionItem: TabSectionsItem

    /** Sections ticked for sharing; the adapter owns the set, so it outlives recycling. */
    private lateinit var checkedSectionIds: MutableSet<Int>

    /**
     * Runs once per holder, not once per bind, so the adapter, layout manager and spacing
     * decoration are attached a single time even when the holder is reused.
     */
    init {
        sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)

        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(buttonsRv.resources
                .getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()))

        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)

        shareBtn.setOnClickListener {
            // The new state is the inverse of the current one and is worked out before anything
            // changes, so the event, the set and the view all receive the same value.
            val checked = !shareBtn.isChecked
            EventBus.getDefault().post(AddSectionToShareListEvent(checked, sectionItem.id))
            if (checked) checkedSectionIds.add(sectionItem.id) else checkedSectionIds.remove(sectionItem.id)
            shareBtn.isChecked = checked
        }
    }

    fun bind(item: TabSectionsItem, isShowSharing: Boolean, checkedIds: MutableSet<Int>) {
        with(itemView) {
            sectionItem = item
            checkedSectionIds = checkedIds
            sectionNameTv.text = item.title
            sectionDescriptionTv.text = item.description
            shareBtn.setVisible(isShowSharing)
            // The tick comes from the shared set rather than from the view, so a reused holder
            // shows the right state for its new section.
            shareBtn.isChecked = item.id in checkedIds

            initSectionPhotos(item)
            initSectionButtonsRecycler(item)
        }
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        sectionButtonsRecyclerAdapter.isShowLinkAsButton = sectionsItem.displayButtonsAsLink
        sectionButtonsRecyclerAdapter.addAll(sectionsItem.buttons)
    }
}
