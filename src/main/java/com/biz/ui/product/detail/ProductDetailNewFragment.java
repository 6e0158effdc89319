/*
 * Default product detail fragment: fills BaseProductNewFragment's hooks with
 * ProductDetailTopNewFragment and four tab titles, reading the product id and flag from its
 * arguments.
 */
package com.biz.ui.product.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.biz.ui.product.detail.fragment.ProductDetailTopNewFragment;
import com.biz.util.ListUtils;
import com.sytelio.b2c.R;

import java.util.List;

public class ProductDetailNewFragment extends BaseProductNewFragment {
    private String productId = "";
    protected boolean vipFlag = false;

    @Override
    public BaseFragment createTopFragment() {
        return new ProductDetailTopNewFragment();
    }

    @Override
    public List<String> getTabTitles() {
        // The order fixes the tab positions: 0 product, 1 comment, 2 detail, 3 promo.
        return ListUtils.listOf(new String[]{getString(R.string.text_product),
            getString(R.string.text_product_comment),
            getString(R.string.text_product_detail),
            getString(R.string.text_product_promo)});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            productId = getArguments().getString("KEY_ID");
            // A missing KEY_BOOLEAN reads as false.
            vipFlag = getArguments().getBoolean("KEY_BOOLEAN");
        }
        // Obtained after the arguments are read.
        viewModel = ProductDetailViewModel.obtain(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
