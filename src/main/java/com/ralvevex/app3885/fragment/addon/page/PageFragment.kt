/*
 * Shows a tab's sections in a vertical list and loads more of them as the user scrolls. When the
 * view is created, the fragment builds a PagePresenter and the recycler, then requests the first
 * page. Results arrive through getSectionsSuccess or getSectionsFail. The scroll listener from
 * getRecyclerListener receives this fragment, whose isNeedToLoadMore and loadMoreItems overrides
 * decide when to request the next page and fetch it, keyed by the last section id.
 */
package com.ralvevex.app3885.fragment.addon.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.addon.TabSectionsItem
import com.ralvevex.app3885.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app3885.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    private lateinit var presenter: PagePresenter
    private lateinit var menuController: MenuController
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private var tabId = 0
    /**
     * Stops duplicate page requests. Only loadMoreItems sets it and either callback clears it, so
     * the first request never sets it.
     */
    private var isLoading = false
    private val sectionsRv by view<RecyclerView>(R.id.sections_recycler_view)
    /**
     * Holds only the latest response and is replaced on every success. Its isLast and its last
     * item id drive the next page request.
     */
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and the adapter must exist before the first request, because the callbacks
        // call into both.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {
        // The arguments come from newInstance. The first page is requested with no cursor and
        // pagination false.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        // If the flag is missing, sharing is hidden.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)

        sectionsRv.adapter = sectionRecyclerAdapter
        sectionsRv.layoutManager = sectionsRecyclerLayoutManager
        sectionsRv.addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this))

        // Every item gets trailing space from the dimension resource plus a vertical divider.
        val itemSpaceSize = sectionsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
        sectionsRv.addItemDecoration(SpaceAfterItemsDecoration(itemSpaceSize))
        sectionsRv.addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.VERTICAL))
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean ) {
        isLoading = false
        sectionsPaginationResponse = sections
        // The pagination flag tells the adapter whether this batch follows pages it already shows.
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter = presenter

    override fun isNeedToLoadMore(): Boolean {
        // Adding 1 turns the index into a count. With 20 items and index 19 fully visible, 20
        // equals 20, so another page is due. If nothing is fully visible, the index is -1 and the
        // result is 0.
        val lastVisibleElementIndex = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val itemCount = sectionRecyclerAdapter.itemCount
        return !isLoading && !sectionsPaginationResponse.isLast && lastVisibleElementIndex == itemCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The cursor is the id of the last section in the most recent page, not in the whole list.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_page

    companion object {

        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        /**
         * Both arguments must be set here, because the fragment reads them from its bundle when
         * its view is created.
         */
        fun newInstance(tabId: Int, isShowSharing: Boolean) =
            PageFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_ITEM_ID_ARG, tabId)
                    putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
                }
            }
    }
}
