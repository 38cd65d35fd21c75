/*
 * A product list screen in the essential style whose only choice of its own is the Blueberry
 * layout resource.
 */
package com.ralvevex.app3885.fragment.shop.productlist

import android.os.Bundle
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_product_list_blueberry
    }

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            val fragment = BlueberryProductListFragment()
            val bundle: Bundle = fragment.getCategoryArgumentsBundle(category)
            fragment.arguments = bundle
            return fragment
        }
    }
}
