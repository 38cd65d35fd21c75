/*
 * Gives product list screens in the essential style a shared grid layout and toolbar setup, so
 * subclasses only supply their layout resource. The grid manager given to the base list is the
 * same instance asked for the last fully visible position, so position checks match what is on
 * screen.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, SPAN_COUNT) }
    /**
     * Reading the lazy here makes this field and layoutManager one object from construction on.
     */
    private val childLayoutManager: GridLayoutManager = layoutManager

    override fun getChildLayoutManager(): GridLayoutManager {
        return childLayoutManager
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_product_list
    }
}
