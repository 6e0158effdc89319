/*
 * Shows a product's intro images as a vertical list of full-width pictures. The product LiveData
 * of ProductDetailViewModel supplies the image URLs to the adapter, and any prompt from
 * CartViewModel empties the list. Each image is loaded with Glide at its original size, and its
 * view height is then set so the image keeps its aspect ratio across the screen width.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.IconViewHolder;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.util.ListUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PictureListFragment extends BaseLiveDataFragment<ProductDetailViewModel> {

    RecyclerView recyclerView;

    private PictureIconAdapter iconAdapter;

    RequestOptions glideOptions;

    private CartViewModel cartViewModel;
    private DisplayMetrics displayMetrics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both view models are obtained here, before onViewCreated observes them.
        cartViewModel = CartViewModel.obtainForFragment(this);
        viewModel = ProductDetailViewModel.obtain(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is one RecyclerView built in code, filling its parent.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconAdapter = new PictureIconAdapter(com.sytelio.b2c.R.layout.item_icon_layout, ListUtils.newArrayList());
        recyclerView.setAdapter(iconAdapter);

        glideOptions = new RequestOptions().centerCrop();

        // Any cart prompt clears the images; the prompt text itself is ignored.
        cartViewModel.getPromptLiveData().observe(this, this::clearIcons);
        viewModel.getProductLiveData().observe(this, this::showIntroImages);

        // Supplies the screen width used by onResourceReady to size each image.
        displayMetrics = getResources().getDisplayMetrics();
    }

    private void clearIcons(String ignored) {
        iconAdapter.setNewData(ListUtils.newArrayList());
    }

    private void showIntroImages(ProductEntity product) {
        // A null product is ignored, and so is any product that arrives before the adapter exists.
        if (product != null && iconAdapter != null) {
            iconAdapter.setNewData(product.getIntroImages());
        }
    }

    class PictureIconAdapter extends BaseQuickAdapter<String, IconViewHolder> {

        public PictureIconAdapter(int layoutId, @Nullable List<String> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(IconViewHolder iconViewHolder, String item) {

            // SIZE_ORIGINAL keeps the drawable at the real image size, so its intrinsic width and
            // height give the true aspect ratio for the custom target.
            com.bumptech.glide.Glide.with(iconViewHolder.getContext()).load(item).apply(glideOptions).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(new ViewTarget<View, Drawable>(iconViewHolder.iconView) {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // When Glide clears the load, the placeholder is shown instead.
                    iconViewHolder.iconView.setImageDrawable(placeholder);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    ViewGroup.LayoutParams layoutParams = iconViewHolder.iconView.getLayoutParams();
                    // The height scales the image to the screen width. For example, a 1080 px
                    // screen and a 750x1500 image give 1080 * 1500 / 750 = 2160 px; the
                    // multiplication comes first so integer division does not lose precision.
                    layoutParams.height = displayMetrics.widthPixels * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                    iconViewHolder.iconView.setLayoutParams(layoutParams);
                    iconViewHolder.iconView.setImageDrawable(resource);
                }
            });
        }
    }
}
