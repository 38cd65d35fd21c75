/*
 * A product list screen in the substance style: a single-column vertical list with its own
 * substance toolbar layout and options menu. The base fragment gets the linear layout manager and
 * asks it for the last fully visible position, both through one lazily created instance. Toolbar
 * setup writes the category name as the title before the substance toolbar helper runs.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    /**
     * Lazy, so the manager is built on first use and not when the fragment object is constructed,
     * while its context is still null.
     */
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    override fun getChildLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enables options menu callbacks for this fragment; the essential-style base shown here
        // makes no such call.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The title is read from shopCategory, so the category arguments must already be set, as
        // newInstance does.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Made public, and writes to the substance toolbar, not the plain toolbar.
     */
    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_product_list_substance
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_substance_product_list
    }

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            val fragment = SubstanceProductListFragment()
            val bundle: Bundle = fragment.getCategoryArgumentsBundle(category)
            fragment.arguments = bundle
            return fragment
        }
    }
}
