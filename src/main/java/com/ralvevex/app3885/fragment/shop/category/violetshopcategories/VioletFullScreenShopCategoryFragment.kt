/*
 * Full-screen shop category page in the violet style: a large header shows one category's name and
 * image above the shared category content. The category arrives in the arguments bundle from
 * newInstance. onCreate takes the menu controller from the host activity, and onViewCreated uses
 * it to set up the action bar and the image download. The category name sits in the header view,
 * so the toolbar title is cleared on every resume.
 */
package com.ralvevex.app3885.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.util.initActionBar

import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null)
                = VioletFullScreenShopCategoryFragment().apply {
            arguments = getArgumentsBundle(shopCategoryModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu controller is set here so it exists before onViewCreated needs it; a host that
        // is not a MenuActivity makes this cast throw ClassCastException.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initActionBar(menuController, toolbar)

        // This runs after super.onViewCreated, so requireView already returns the inflated layout.
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
    }

    private fun initCategories() {
        // With no parent category the block is skipped, and the header keeps whatever the layout
        // shows by default.
        parentCategory?.run {
            val categoryTitleView = requireView().findViewById<TextView>(R.id.categoryTitle)
            categoryTitleView.text = name
            val imageDownloader = menuController.imageDownloader
            // Inside run, imageName is the category's property, so this local copies the model's
            // value.
            val imageName = imageName
            val categoryImageView = requireView().findViewById<ImageView>(R.id.categoryImage)
            // The big violet placeholder is shown in the header image view while the category
            // image loads.
            imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName,
                R.drawable.ic_violet_big_placeholder, categoryImageView)
        }
    }

    override fun getLayoutId() = R.layout.fragment_violet_full_screen_shop_category

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
}
