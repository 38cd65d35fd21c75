/*
 * A labelled list of product dimension options, such as the characteristics a buyer must choose,
 * with a bottom dialog for making the choice. First, initPicker stores the product, the expected
 * dimension models and a selection callback. Next, setupPickerMode builds the adapter and layout
 * manager from a shop template. The adapter is created only there, so it must run before the
 * update, selection or completeness methods. showPicker opens the dialog, and the dialog's chosen
 * dimension feeds its options into updateAvailableValue. That method refreshes the adapter,
 * restores the selection and reports the resolved dimension to the callback.
 */
package com.ralvevex.app3885.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app3885.model.shop.DimensionsModel;
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app3885.model.shop.productdetails.option.Option;
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app3885.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app3885.util.Utils;
import com.ralvevex.app3885.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private RecyclerView mProductDimensionsRecycler;
    private DimensionsAdapter mDimensionsAdapter;
    /**
     * Rebuilt from scratch on each call to updateAvailableValue. It holds the dimension models
     * made from the most recently applied options.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private OnDimensionItemSelected mOnDimensionItemSelected;
    private TextView mTitleTv;
    private ProductModel mProductModel;
    private List<DimensionsModel> mDimensionsModels;

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension selectedDimension);
    }

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = view.findViewById(R.id.choose_characteristic_tv);
        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(String str) {
        // A null or empty string leaves the current title text unchanged instead of blanking it.
        if (!Utils.isEmptyOrNullString(str)) {
            mTitleTv.setText(str);
        }
    }

    public void setTitle(@StringRes int res) {
        setTitle(getContext().getString(res));
    }
    
    public void initPicker(ProductModel productModel,
            List<DimensionsModel> dimensionsModels,
            OnDimensionItemSelected onDimensionItemSelected) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = onDimensionItemSelected;
    }

    public void setupPickerMode(AbstractShopTemplate template) {
        // The template decides how the options are laid out. setHasFixedSize tells RecyclerView
        // that item changes will not resize the list itself.
        RecyclerView.LayoutManager mLayoutManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(mLayoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean show) {
        mTitleTv.setVisibility(show? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The dialog's callback does not go straight to the outside listener. It goes to
        // updateAvailableValue, which in turn reports to the listener set in initPicker.
        BottomPickerDialog.newInstance(mProductModel,
                new OnDimensionItemSelected() {
                    @Override
                    public void updatePrice(Dimension selectedDimension) {
                        updateAvailableValue(selectedDimension.getOptions());
                    }
        })
                .show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    /**
     * The steps run in order. The adapter first receives the raw options. Then the options are
     * mapped to dimension models for the product and marked as the selected state. Only after that
     * is the dimension rebuilt from the adapter's selection, so the callback sees the updated
     * choice.
     */
    public void updateAvailableValue(List<Option> availableDimensionValues) {
        mAvailableDimensionValues.clear();

        mDimensionsAdapter.addAll(availableDimensionValues);

        List<DimensionsModel> optionsModels =
                ProductDimensionsHelperKt.getDimensionsModels(mProductModel, availableDimensionValues);
        mAvailableDimensionValues.addAll(optionsModels);

        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);

        if (mOnDimensionItemSelected != null)
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
    }

    /**
     * The picker counts as complete only if every title from the models given to initPicker
     * matches the name of some selected option. An empty model list gives true. If initPicker was
     * never called, the loop fails because the list is null.
     */
    public boolean isAllOptionsSelected() {
        for (String existedOption : getAllExistedOptions()) {
            if (!isOptionSelected(existedOption))
                return false;
        }

        return true;
    }

    private boolean isOptionSelected(String existedOption) {
        for (Option option : mDimensionsAdapter.getSelectedOptions()) {
            // The match uses String.equals, so it is exact and case-sensitive.
            if (option.getName().equals(existedOption))
                return true;
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> existedOptions = new ArrayList<>();
        for (DimensionsModel dimensionsModel : mDimensionsModels)
            existedOptions.add(dimensionsModel.getTitle());
        return existedOptions;
    }

    public Dimension getSelectedDimension() {
        // Resolves the product dimension that matches the options currently selected in the
        // adapter.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }
}
