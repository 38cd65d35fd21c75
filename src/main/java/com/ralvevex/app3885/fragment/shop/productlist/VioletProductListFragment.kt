/*
 * A product list screen in the essential style that adds grid spacing, a no-results message that
 * names the category, and an items-found count shown only for filtered lists. onViewCreated adds
 * the decoration, fills in the message and starts in the loading state. Each later state change
 * from the base class also refreshes the count label.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The decoration takes three paddings from dimension resources, cut to whole pixels by
        // toInt, followed by a fixed 2.
        recyclerView.addItemDecoration(
            VioletProductListSpacesItemDecoration(
                resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                2
            )
        )

        val value = shopCategory.name
        // The category name fills the placeholder in the pattern, so the message names the
        // category the user looked in.
        noResultsMessageView.text =
            getString(R.string.SHOP_SEARCH_FAILED_PATTERN, value)
        // Loading shows at once, before any products arrive.
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: BaseProductListFragment.UiState) {
        // The base handling runs first, and the label is adjusted after it.
        super.syncUiWithCurrentState(uiState)
        // Looked up on every call instead of being cached; requireView throws if the view does not
        // exist yet.
        val itemsFoundLabel: TextView = requireView().findViewById(R.id.itemsFoundLabel)
        itemsFoundLabel.setVisible(uiState === BaseProductListFragment.UiState.SHOW_FILTERED_LIST)
        // itemCount both picks the plural form and fills in the number. In English, 1 picks the
        // singular text and 5 the plural.
        val itemsString = itemsFoundLabel.resources.getQuantityString(
            R.plurals.ITEM_FOUND,
            itemCount, itemCount
        )
        itemsFoundLabel.text = itemsString
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_product_list_violet
    }

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletProductListFragment {
            val fragment = VioletProductListFragment()
            val bundle: Bundle = fragment.getCategoryArgumentsBundle(category)
            fragment.arguments = bundle
            return fragment
        }
    }
}
