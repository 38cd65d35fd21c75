/*
 * Binds one purchased product row: image, title, formatted price, quantity and an optional nested
 * list of its ingredients. The nested RecyclerView and its adapter are created once in init and
 * reused, so each bindModel only pushes a new ingredient list into the same adapter. Subclasses
 * extend initContent and must call super so the shared fields are filled first.
 */
package com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.PurchaseAppProduct
import com.ralvevex.app3885.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.formatPrice

abstract class BaseMyPurchaseInfoProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    /**
     * Assigned in initRecycler during init, before any bind can use it.
     */
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

    private val productIv: ImageView = root.findViewById(R.id.product_image)
    private val productTitleTv: TextView = root.findViewById(R.id.product_title)
    private val productPriceTv: TextView = root.findViewById(R.id.product_price)
    private val ingredientsTitleTv: TextView = root.findViewById(R.id.ingredients_title)
    private val ingredientTv: RecyclerView = root.findViewById(R.id.ingredient_recycler)
    private val productsAmountTv: TextView = root.findViewById(R.id.products_amount)

    init {
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.let {
            it.downloadArtyGeekImage(productIv, model.imageName, menuController.mainTemplate.getPlaceholderImage())
        }
        productTitleTv.text = model.name
        productPriceTv.text = formatPrice(model.currency, model.price)
        // Quantity string resource with the amount as its format argument, e.g. amount 3 fills the
        // number slot with 3.
        productsAmountTv.text = productsAmountTv.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)

        // Ingredients are shown only when the product has components; otherwise both views are hidden
        return model.productComponents?.let {
            // A non-empty list shows both views and hands the list to the adapter; an empty list
            // yields null, and a null list skips let entirely, so both cases fall through the
            // elvis to the hiding branch.
            if (it.isNotEmpty()) {
                ingredientsTitleTv.setVisible(true)
                ingredientTv.setVisible(true)
                recyclerAdapter.setModelList(model.productComponents)
            } else null
        } ?: run {
            ingredientsTitleTv.setVisible(false)
            ingredientTv.setVisible(false)
        }
    }

    private fun initRecycler() = ingredientTv.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        adapter = recyclerAdapter
    }
}
