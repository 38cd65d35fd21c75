/*
 * Base adapter that keeps a full product list plus a filtered view of it, and exposes only the
 * filtered view to RecyclerView through getItem and getItemCount. setData, appendData and
 * updateProduct each reapply the last filter text through filterList, so the visible rows follow
 * the current filter after every data change.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList = arrayListOf<ProductModel>()

    /**
     * Starts as the same empty list object as productsList. filterList replaces it with a new
     * filtered list.
     */
    private var filteredProducts: List<ProductModel> = productsList

    var filterQueue = ""
        private set

    /**
     * Reads the full list, not the filtered one, and throws if no products are loaded.
     */
    fun getLastItemId(): Int = productsList[productsList.lastIndex].id

    fun isEmpty(): Boolean = filteredProducts.isEmpty()

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        val indexToUpdate = productsList.indexOfFirst { productModel.id == it.id }
        if (indexToUpdate != -1) {
            productsList[indexToUpdate] = productModel
            filterList(filterQueue)
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }


    fun filterList(queue: String) {
        filterQueue = queue
        val query = queue.toLowerCase().trim()
        filteredProducts = productsList.filter {
            // Matching uses the lowercased, trimmed name and query. An empty query matches every product.
            it.name.toLowerCase().trim().contains(query)
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel = filteredProducts[position]

    override fun getItemCount() = filteredProducts.size
}
