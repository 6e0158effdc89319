/*
 * Supplies the three pages of a product detail to BaseProductFragment: top page, picture list and
 * comment list, with titles in that same order. The product id read from the arguments in onAttach
 * is passed on to the first two pages.
 */
package com.biz.ui.product.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseFragment;
import com.biz.ui.product.detail.fragment.CommentListFragment;
import com.biz.ui.product.detail.fragment.PictureListFragment;
import com.biz.ui.product.detail.fragment.ProductDetailTopFragment;
import com.biz.util.ListUtils;
import com.sytelio.b2c.R;

import java.util.List;

public class ProductDetailFragment extends BaseProductFragment {
    private String productId = "";

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragmentList = ListUtils.newArrayList();
        BaseFragment topFragment = createDetailTopFragment();
        // Arguments are set only when a view model exists and the id is non-empty; otherwise the
        // page gets none, and the comment page never gets any.
        if (viewModel != null && !TextUtils.isEmpty(productId)) {
            Bundle args = new Bundle();
            args.putString("KEY_ID", productId);
            topFragment.setArguments(args);
        }
        PictureListFragment pictureFragment = new PictureListFragment();
        if (viewModel != null && !TextUtils.isEmpty(productId)) {
            Bundle args = new Bundle();
            args.putString("KEY_ID", productId);
            pictureFragment.setArguments(args);
        }
        CommentListFragment commentFragment = new CommentListFragment();

        // Page order must match createTitles: product, detail, comment.
        fragmentList.add(topFragment);
        fragmentList.add(pictureFragment);
        fragmentList.add(commentFragment);
        return fragmentList;
    }

    @Override
    public List<String> createTitles() {
        return ListUtils.listOf(new String[]{getString(R.string.text_product),
            getString(R.string.text_product_detail),
            getString(R.string.text_product_comment)});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments productId stays empty; a bundle lacking KEY_ID gives null, which
        // TextUtils.isEmpty also treats as empty.
        if (getArguments() != null) {
            productId = getArguments().getString("KEY_ID");
        }
        viewModel = ProductDetailViewModel.obtain(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Subclasses override this to swap the top page.
     */
    protected BaseFragment createDetailTopFragment() {
        return new ProductDetailTopFragment();
    }
}
