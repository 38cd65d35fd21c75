/*
 * Shows a bottom sheet that lists delivery providers and hands a selection callback to the list's
 * adapter. newInstance puts the list in the arguments bundle and keeps the callback in a field.
 * onCreate takes the host activity as the menu controller, and onViewCreated builds the recycler,
 * whose lazily made adapter gets both values. The callback lives outside the bundle, so an
 * instance recreated by the system has none and closes itself instead of showing the list.
 */
package com.ralvevex.app3885.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app3885.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit

    companion object {

        val TAG = DeliveryProviderDialogFragment::class.java.simpleName

        /**
         * Bundle key for the provider list: setUpFragment writes it and initRecycler reads it
         * back.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        /**
         * Use this factory rather than the bare constructor, since only this path sets the
         * listener that onViewCreated checks before drawing anything.
         */
        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                        listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            val fragment = DeliveryProviderDialogFragment()
            fragment.setUpFragment(deliveryProviders, listener)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host is not a MenuActivity, and must run before
        // recyclerAdapter is first read, because the adapter captures this value.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Recreated by the system, the dialog has lost its listener: it closes, and the delivery
        // button opens a new one.
        if (!::onSelectDeliveryProviderListener.isInitialized) return dismissAllowingStateLoss()
        initRecycler()
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun initRecycler() {
        // Read from arguments rather than a field, so the list survives recreation even though the
        // listener does not.
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            adapter = recyclerAdapter
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
            addItemDecoration(LineDividerItemDecorator(drawable))
        }
        recyclerAdapter.addAll(deliveryProviders)
    }

    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>,
                  listener: (DeliveryProvider) -> Unit) {
        onSelectDeliveryProviderListener = listener
        // Replaces any earlier arguments, and runs before the fragment is attached, while setting
        // arguments is still allowed.
        arguments = Bundle().apply {
            putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        }
    }

    // Created on first use, after menuController and the listener have been set
    val recyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }
}
