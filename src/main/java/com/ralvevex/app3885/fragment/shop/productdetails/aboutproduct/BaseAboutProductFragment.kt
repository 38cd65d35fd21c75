/*
 * Shows a product's list of Description items in a vertical RecyclerView, with the list handed in
 * through the fragment's arguments bundle. Subclasses supply the layout, the cart menu resource
 * and how the title is written, and their factories build the arguments with getArgumentsBundle.
 * onCreate keeps the host activity as the MenuController that the options menu and the adapter
 * use. onViewCreated then reads the list, sets the title and fills the recycler, in that order.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app3885.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {
    companion object {
        val TAG: String = BaseAboutProductFragment::class.java.name
        /**
         * Key shared by getArgumentsBundle, which writes the list, and onViewCreated, which reads
         * it back.
         */
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    protected lateinit var menuController: MenuController
    private var aboutProductModels: ArrayList<Description>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        // The cast fails at runtime unless the host activity is a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are null or lack the key, this yields null, and initRecycler then
        // attaches nothing.
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        // This runs after the view is inflated, so a subclass's setTitle can look up its toolbar
        // with requireView.
        setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // This runs each time the menu is prepared, so the cart counter is refreshed whenever the
        // menu is rebuilt or invalidated.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val adapter = AboutProductRecyclerAdapter(menuController)
        aboutProductModels?.let {
            // For a null or empty list, neither a layout manager nor an adapter is set, so the
            // RecyclerView stays blank.
            if (it.isNotEmpty()) {
                aboutProductRv.layoutManager = layoutManager
                aboutProductRv.adapter = adapter
                adapter.updateList(it)
            }
        }
    }

    protected abstract fun setTitle(title: String)

    @MenuRes
    protected abstract fun getMenuId(): Int

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
        val bundle = Bundle()
        // The input is copied into an ArrayList because putParcelableArrayList only accepts an
        // ArrayList.
        bundle.putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        return bundle
    }

    override fun isDrawerEnabled() = false

}
