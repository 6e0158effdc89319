/*
 * Product grid adapter that makes each image square at half the screen width, reuses
 * ProductAdapter's binding, and adds add-to-cart and open-detail clicks. An add waits for login,
 * then asks the shared CartViewModel for the product's unchecked cart line to compute the new
 * quantity. If the quantity passes the availability check, it shows the host activity's loading
 * state and submits the add with a fixed page label.
 */
package com.biz.ui.product.quality;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.UserManager;

import com.biz.base.BaseActivity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ViewClicks;
import com.biz.util.DensityUtils;

public class QualityProductAdapter extends ProductAdapter {
    protected CartViewModel cartViewModel;

    public QualityProductAdapter(int layoutResId, CartViewModel cartViewModel) {
        super(layoutResId);

        this.cartViewModel = cartViewModel;
    }

    private void onAddClick(ProductItemViewHolder helper, ProductEntity item, Object o) {
        UserManager.getInstance().checkLogin(helper.getActivity(), () -> addToCart(item, helper));
    }

    /**
     * The new quantity is one more than the existing merged quantity: 1 if the product is not in
     * the cart, or 3 if it holds 2. The existing ice quantity is carried over, or 0 when there is
     * none.
     */
    private void addToCart(ProductEntity item, ProductItemViewHolder helper) {
        CartItemEntity nowCartItemEntity = cartViewModel.findCartItemByChecked(false, item.productCode);
        int quantity;
        if (nowCartItemEntity == null) {
            quantity = 1;
        } else {
            quantity = nowCartItemEntity.getMergeQuantity() + 1;
        }

        // If the check fails, nothing is submitted and no loading state is shown.
        if (cartViewModel.isItemChanged(item.productCode, helper.getSpecType(), quantity, false)) {
            if (helper.getActivity() != null && helper.getActivity() instanceof BaseActivity) {
                ((BaseActivity) helper.getActivity()).setProgressVisible(true);
            }

            cartViewModel.addProductWithOptions(item, item.productCode, helper.getSpecType(), quantity,
                    nowCartItemEntity != null ? nowCartItemEntity.iceQuantity : 0, true, "预售页");
        }
    }

    @Override
    protected void convert(ProductItemViewHolder helper, ProductEntity item) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) helper.icon.getLayoutParams();
        int screenWidth = helper.itemView.getResources().getDisplayMetrics().widthPixels;
        // Half of the screen width after 15dp of spacing, using integer division; for example,
        // 1080 px at density 3 gives (1080 - 45) / 2 = 517.
        int iconSize = ((screenWidth - DensityUtils.dp2px(15.0F)) / 2);
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        helper.icon.setLayoutParams(layoutParams);

        // The size is set before the base binding so the image loads into a view that is already
        // square.
        super.convert(helper, item);
        helper.bindProductDefault(item, cartViewModel, helper.getActivity(), "预售页");

        ViewClicks.clicks(helper.imageAdd)
                .subscribe((Object o) -> onAddClick(helper, item, o));

        View itemView = helper.itemView;

        if (itemView != null) {
            // Reads the tag at click time rather than the captured item, and opens the detail only
            // when that tag is a ProductEntity. The item view's context must be an Activity, or
            // the cast throws.
            ViewClicks.clicks(itemView).subscribe((Object o) -> {
                if (helper.itemView.getTag() instanceof ProductEntity) {
                    ProductEntity productEntity = (ProductEntity) helper.itemView.getTag();
                    Activity activity = (Activity) (helper.itemView.getContext());
                    ProductDetailActivity.startWithFlag(activity, productEntity.getProductId(), true);
                }
            });
        }
    }
}
