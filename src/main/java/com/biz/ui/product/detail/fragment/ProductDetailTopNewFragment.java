/*
 * Renders the upper part of a product detail page from live data held in a ProductDetailViewModel.
 * The page shows the intro pictures, a delivery icon, an eight-row parameter table, a paged grid
 * of related products, a "guess you like" list and the newest user comment. onAttach must run
 * first, because it obtains the view model that onViewCreated dereferences. onViewCreated then
 * registers observers on the view lifecycle and creates the two picture adapters. Later product,
 * recommendation, comment and cart-prompt updates each redraw their own section through the
 * inherited holder. A cart prompt re-applies the pictures from whatever product the view model
 * currently holds.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.api.ApiRequests;

import com.biz.app.ImageUrls;
import com.biz.model.entity.home.ProductCommentItemEntity;
import com.biz.model.entity.product.ProductCommentEntity;
import com.biz.model.entity.product.ProductDetailRecommendEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductParameterEntity;
import com.biz.ui.adapter.HomeGridRecommendProductAdapter;
import com.biz.ui.adapter.PictureAdapter;
import com.biz.ui.adapter.ProductParameterAdapter;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.ScoreFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.banner.BannerGridProductAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.List;
import com.biz.util.DensityUtils;

/**
 * 描述：详情相关信息
 */
public class ProductDetailTopNewFragment extends BaseDetailTopNewFragment {
    /**
     * Created in onViewCreated and null before that, which is why updatePictures checks both
     * picture adapters before use.
     */
    private PictureAdapter introPictureAdapter;
    private PictureAdapter deliveryPictureAdapter;
    private ProductParameterAdapter parameterAdapter;
    private HomeGridRecommendProductAdapter guessLikeAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            getArguments().getString("KEY_ID");
        }
        viewModel = ProductDetailViewModel.obtain(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are bound to getViewLifecycleOwner, so they are dropped when the view is
        // destroyed and registered again if it is recreated.
        viewModel.getProductLiveData().observe(getViewLifecycleOwner(), this::updateProductDetail);

        viewModel.getRecommendLiveData().observe(getViewLifecycleOwner(), this::showRecommend);
        // Both picture adapters start with empty lists; only updatePictures fills them.
        introPictureAdapter = new PictureAdapter(R.layout.item_icon_layout, ListUtils.newArrayList());
        holder.mPictureView.setAdapter(introPictureAdapter);
        deliveryPictureAdapter = new PictureAdapter(R.layout.item_icon_layout, ListUtils.newArrayList());
        holder.mDeliveryPictureView.setAdapter(deliveryPictureAdapter);
        // The prompt text is ignored; any prompt only triggers a picture refresh from the latest
        // product value.
        cartViewModel.getPromptLiveData().observe(getViewLifecycleOwner(), this::refreshPictures);
        viewModel.getCommentLiveData().observe(getViewLifecycleOwner(), this::showComment);
    }

    /**
     * The parameter table always has eight rows, whatever the product holds. With three
     * extendProducts entries, rows 0 to 2 get label and value and rows 3 to 7 stay blank entities.
     * The table is hidden when the product is null or has no extendProducts.
     */
    private void updateProductDetail(ProductEntity productEntity) {
        updatePictures(productEntity);
        bindProduct(productEntity);
        List<ProductParameterEntity> list = ListUtils.newArrayList();
        for (int i = 0; i < 8; i++) {
            ProductParameterEntity itemEntity = new ProductParameterEntity();

            if (productEntity != null && productEntity.extendProducts != null && productEntity.extendProducts.size() > i) {
                itemEntity.name = productEntity.extendProducts.get(i).label;
                itemEntity.value = productEntity.extendProducts.get(i).value;
            }
            list.add(itemEntity);
        }
        // A new adapter is built on every product update, replacing the previous one rather than
        // reusing it.
        parameterAdapter = new ProductParameterAdapter(R.layout.item_product_parameter);
        holder.recyclerViewParameter.setAdapter(parameterAdapter);
        parameterAdapter.setNewData(list);
        if (productEntity != null && productEntity.extendProducts != null && productEntity.extendProducts.size() > 0) {
            holder.recyclerViewParameter.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerViewParameter.setVisibility(View.GONE);
        }
    }

    private void showRecommend(ProductDetailRecommendEntity productDetailRecommendEntity) {
        // Related products are partitioned with size 6, and the resulting list of lists feeds
        // BannerGridProductAdapter, which also receives the cart view model.
        List<List<ProductEntity>> lists = ListUtils.partition(productDetailRecommendEntity.getRelevanceRec(), 6);
        holder.mGridBanner.setAdapter(new BannerGridProductAdapter(lists, cartViewModel));
        holder.mGridBanner.setIndicator(new RectangleIndicator(getActivity()));
        // The banner advances every 3000 ms.
        holder.mGridBanner.setLoopTime(3000);

        // The indicator has square corners and 8dp-wide bars in both states, is 3dp high, uses
        // fixed opaque ARGB colours for normal and selected, and sits centred with an 8dp bottom
        // margin.
        holder.mGridBanner.getIndicator().getIndicatorConfig().setRadius(0);
        holder.mGridBanner.getIndicator().getIndicatorConfig().setSelectedWidth(DensityUtils.dp2px(8));
        holder.mGridBanner.getIndicator().getIndicatorConfig().setNormalWidth(DensityUtils.dp2px(8));
        holder.mGridBanner.getIndicator().getIndicatorConfig().setHeight(DensityUtils.dp2px(3));
        holder.mGridBanner.getIndicator().getIndicatorConfig().setNormalColor(0xffdddddd);
        holder.mGridBanner.getIndicator().getIndicatorConfig().setSelectedColor(0xffffd01c);
        holder.mGridBanner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DensityUtils.dp2px(8)));
        holder.mGridBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        //猜你喜欢
        guessLikeAdapter = new HomeGridRecommendProductAdapter(cartViewModel, "商品详情");
        holder.mGuessLikeRecyclerview.setAdapter(guessLikeAdapter);
        guessLikeAdapter.setNewData(productDetailRecommendEntity.getUserRec());
    }

    /** The product's pictures and the delivery picture, if the product is there. */
    private void updatePictures(ProductEntity productEntity) {
        // When productEntity is null, neither picture list nor the delivery layout's visibility is
        // touched, so the previous state stays on screen.
        if (productEntity != null) {
            if (introPictureAdapter != null) {
                introPictureAdapter.setNewData(productEntity.getIntroImages());
            }
        }

        if (productEntity != null && deliveryPictureAdapter != null) {
            //是否显示快递
            if (!TextUtils.isEmpty(ApiRequests.getInstance().getDetailIcon())) {
                deliveryPictureAdapter.setNewData(ListUtils.listOf(new String[]{ApiRequests.getInstance().getDetailIcon()}));
                holder.layoutDeliveryDesc.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDeliveryDesc.setVisibility(View.GONE);
            }

        }
    }

    private void refreshPictures(String promptText) {

        // Re-reads the current product from the view model; if it is still null, updatePictures
        // does nothing.
        updatePictures(viewModel.getProductLiveData().getValue());
    }

    /**
     * The header shows totalCount, and only the first entry of evaluations.content is displayed.
     * If content is empty, the fallback at the end wins. For example, totalCount 12 with an empty
     * content list first sets "用户评价（12）" and then overwrites it with "用户评价（0）" and hides the
     * layout.
     */
    private void showComment(ProductCommentEntity entity) {
        if (entity != null) {
            holder.commentNumTV.setText("用户评价（" + entity.totalCount + "）");
            holder.commentLayout.setVisibility(View.VISIBLE);
            if (entity.totalCount != 0 && entity.evaluations != null && entity.evaluations.content != null && entity.evaluations.content.size() > 0) {
                ProductCommentItemEntity item = entity.evaluations.content.get(0);

                // A fresh PhotoView is built for each comment update; removeAllViews drops the
                // previous one so only one is ever attached.
                PhotoView photoView = new PhotoView(getBaseActivity(), 4, 4);
                photoView.setIsShowAddImage(false);
                photoView.setShowDelete(false);
                photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.photoLayout.removeAllViews();
                holder.photoLayout.addView(photoView);


                // The avatar is circle-cropped, with the user-logo mipmap shown until the image
                // loads.
                Glide.with(getActivity()).load(ImageUrls.getImageUrl(item.userLogo)).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo)).into(holder.avatar);
                holder.starProgressBar.setClickable(false);
                // The star bar is made non-clickable so it only displays the score converted by
                // ScoreFormatter.
                holder.starProgressBar.setScore(ScoreFormatter.toScore(item.score));
                holder.usernameTV.setText(item.userName == null ? "" : item.userName);
                holder.contentTV.setText(item.content == null ? "" : item.content);
                // item.images is tested as a string while getImages supplies the photo data; an
                // empty string clears the photos and hides the area.
                if (!TextUtils.isEmpty(item.images)) {
                    photoView.setData(item.getImages());
                    holder.photoLayout.setVisibility(View.VISIBLE);
                } else {
                    photoView.setData(ListUtils.newArrayList());
                    holder.photoLayout.setVisibility(View.GONE);
                }
                // Both the title row and the comment block open the same comment list;
                // subscriptions are made each time a comment is shown.
                ViewClicks.clicks(holder.commentTitleLayout).subscribe(this::onCommentTitleClick);
                ViewClicks.clicks(holder.commentLayout).subscribe(this::onCommentLayoutClick);
                return;
            }
        }
        holder.commentNumTV.setText("用户评价（0）");
        holder.commentLayout.setVisibility(View.GONE);
    }

    /**
     * Passes the view model's product code under KEY_CODE to CommentListFragment;
     * onCommentLayoutClick does exactly the same.
     */
    private void onCommentTitleClick(Object o) {
        ActivityRouter.create().putExtra("KEY_CODE", viewModel.getProductCode()).startFragment(getActivity(), CommentListFragment.class);
    }

    private void onCommentLayoutClick(Object o) {
        ActivityRouter.create().putExtra("KEY_CODE", viewModel.getProductCode()).startFragment(getActivity(), CommentListFragment.class);
    }
}
