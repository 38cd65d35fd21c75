/*
 * Shows a bottom sheet where the user picks a product's options, then passes the chosen dimension
 * back through a callback. newInstance puts the product model into the arguments and sets the
 * callback on the instance. onCreate takes the host activity as the menu controller. onViewCreated
 * reads the model back, styles the confirm button and gives the model and list to an
 * OptionsController. The confirm handler asks that controller whether every option has a choice
 * before it reports and closes.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.bottompicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.ItemPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomPickerDialog : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController
    private var productModel: BaseProductModel? = null
    private lateinit var optionsController: OptionsController
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if any activity other than MenuActivity hosts the
        // sheet. It runs in onCreate so the controller is ready before onViewCreated uses it.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_picker_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: Bundle? = arguments
        // The model is read from the arguments with the key newInstance writes. Unlike the
        // callback field, the arguments survive when the system recreates the fragment.
        productModel = args?.getParcelable(DIMENSIONS_LIST_PREF)

        menuController.shopTemplate.initConfirmPickButton(requireView().findViewById(R.id.confirmPickBtn), menuController, resources)

        val optionsRecyclerView = view.findViewById<RecyclerView>(R.id.pickerValuesRecycler)
        // An OptionsController is built only when the arguments hold a model, and it gets the
        // picker list along with the model.
        productModel?.let {
            optionsController = OptionsController(it, optionsRecyclerView, menuController)
        }
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.confirmPickBtn).setOnClickListener { onConfirmClicked() }
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    /**
     * If any option is still unchosen, the sheet stays open and shows an error toast rather than
     * reporting a partial choice.
     */
    private fun onConfirmClicked() {
        if (!optionsController.hasUnselectedOption) {
            // A sheet recreated by the system has no callback, so it only closes.
            if (::onDimensionItemSelected.isInitialized) {
                onDimensionItemSelected.updatePrice(optionsController.selectedDimension)
            }
            dismiss()
        } else {
            // context is null once the fragment is detached, and then no toast is shown.
            context?.let { context: Context -> showErrorToast(context, R.string.CHOSE_ALL_OPTIONS) }
        }
    }

    companion object {
        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"

        val TAG: String = BottomPickerDialog::class.java.name

        @JvmStatic
        fun newInstance(productModel: BaseProductModel, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected): BottomPickerDialog {
            val bottomPickerDialog = BottomPickerDialog()
            // The callback is kept only in this field, not in the bundle, so it is lost when the
            // fragment is recreated.
            bottomPickerDialog.onDimensionItemSelected = onDimensionItemSelected

            val bundle: Bundle = Bundle()
            bundle.putParcelable(DIMENSIONS_LIST_PREF, productModel)
            bottomPickerDialog.arguments = bundle
            return bottomPickerDialog
        }
    }
}
