/*
 * Opens the product detail screen: static starters put the product id, VIP flag and optional spec
 * id in the intent, and onCreate copies these, plus promotion type and id, into a
 * ProductDetailViewModel shared with the hosted fragment. The promotion type picks which detail
 * fragment fills the window, and a product load runs 400 ms later and again after every reload or
 * refresh event. Cart prompt keys trigger a keyed product load, and any loaded product clears the
 * spinner.
 */
package com.biz.ui.product.detail;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseLiveDataActivity;
import com.biz.event.ProductReloadEvent;
import com.biz.event.ProductRefreshEvent;
import com.biz.model.entity.product.ProductEntity;
import com.biz.share.ShareController;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.product.cutprice.CutPriceProductDetailFragment;
import com.biz.ui.product.presale.PreSaleProductDetailFragment;
import com.biz.ui.product.seckill.SeckillProductDetailFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.StatusBarDarkMode;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.greenrobot.event.EventBus;

/**
 * 商品详情页
 */
public class ProductDetailActivity extends BaseLiveDataActivity<ProductDetailViewModel> {
    Fragment contentFragment;
    private ShareController shareManager;
    private CartViewModel cartViewModel;

    public static void startById(Activity activity, String productId) {
        // Shortcut that starts with the VIP flag false.
        startWithFlag(activity, productId, false);
    }

    public static void startWithFlag(Context context, String productId, boolean vipFlag) {
        ActivityRouter.create()
            .putExtra("KEY_ID", productId)
            .putExtra("KEY_BOOLEAN", vipFlag)
            .setClass(context, ProductDetailActivity.class)
            .start();
    }

    /**
     * Same as startWithFlag plus a spec id carried as KEY_VALUE.
     */
    public static void startWithValue(Activity activity, String productId, boolean vipFlag, String specId) {
        ActivityRouter.create()
            .putExtra("KEY_ID", productId)
            .putExtra("KEY_BOOLEAN", vipFlag)
            .putExtra("KEY_VALUE", specId)
            .setClass(activity, ProductDetailActivity.class)
            .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share controller created in onCreate.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when this check returns false.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarDarkMode.of(this).setDarkStatusBar(true);
        initRootView((ViewGroup) getWindow().getDecorView());
        initRootView();
        EventBus.getDefault().register(this);
        shareManager = new ShareController(this);
        cartViewModel = CartViewModel.obtainForActivity(this);

        String productId = getIntent().getStringExtra("KEY_ID");

        // The view model must exist before initShare, bindViewModel and the setters below use it.
        initViewModel(ProductDetailViewModel.class, false, true);
        viewModel.initShare(shareManager);
        initViewModel(viewModel);

        // 商品按code查询
        Uri uri = getIntent().getData();
        // A link's non-empty productCode parameter replaces KEY_ID, e.g. "?productCode=123" makes
        // 123 the code set below and passed to the fragment.
        if (uri != null) {
            String productCode = uri.getQueryParameter("productCode");
            if (!TextUtils.isEmpty(productCode)) {
                productId = productCode;
            }
        }
        viewModel.setProductCode(productId);

        String promTypeName = getIntent().getStringExtra("KEY_TYPE");
        // A missing promotion id reads as 0 and a missing flag as false.
        long promoId = getIntent().getLongExtra("KEY_TAG", 0L);
        boolean vipFlag = getIntent().getBooleanExtra("KEY_BOOLEAN", false);
        String specId = getIntent().getStringExtra("KEY_VALUE");
        viewModel.setVipFlag(vipFlag);
        viewModel.setActivity(promTypeName, promoId);
        viewModel.setSpecId(specId);

        // equals is called on the literals, so a null type is fine; null or unknown names get the
        // plain detail fragment.
        if ("TYPE_SECKILL".equals(promTypeName)) {
            contentFragment = new SeckillProductDetailFragment();
        } else if ("TYPE_CUTPRICE".equals(promTypeName)) {
            contentFragment = new CutPriceProductDetailFragment();
        } else if ("TYPE_PRE_SALE".equals(promTypeName)) {
            contentFragment = new PreSaleProductDetailFragment();
        } else {
            contentFragment = new ProductDetailNewFragment();
        }
        // The fragment receives the resolved id, possibly from the link, and the VIP flag.
        Bundle args = new Bundle();
        args.putString("KEY_ID", productId);
        args.putBoolean("KEY_BOOLEAN", vipFlag);
        contentFragment.setArguments(args);
        // Every variant fills android.R.id.content under the ProductDetailNewFragment tag.
        getSupportFragmentManager().beginTransaction()
            .replace(android.R.id.content, contentFragment, ProductDetailNewFragment.class.getName())
            .commitAllowingStateLoss();

        viewModel.getProductLiveData().observe(this,
            productEntity -> onProductLoaded(productEntity));
        cartViewModel.getPromptLiveData().observe(this,
            promptKey -> onCartKeyChanged(promptKey));
        scheduleReload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ProductReloadEvent event) {
        scheduleReload();
    }

    public void onEventMainThread(ProductRefreshEvent event) {
        if (event != null) {
            scheduleReload();
        }
    }

    private void onProductLoaded(ProductEntity product) {
        setProgressVisible(false);
    }

    /**
     * Shows the spinner and loads the product for the prompt key; onProductLoaded clears it when
     * data arrives.
     */
    private void onCartKeyChanged(String promptKey) {
        setProgressVisible(true);
        viewModel.loadProduct(promptKey);
    }

    private void reloadProduct() {
        setProgressVisible(true);
        viewModel.loadProductDetail();
    }

    private void scheduleReload() {
        // Each call posts its own delayed load with nothing cancelled, so two events within 400 ms
        // cause two loads.
        getWindow().getDecorView().postDelayed(() -> reloadProduct(), 400);
    }

    @Override
    public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareNavigateUpTaskStack(builder);
    }
}
