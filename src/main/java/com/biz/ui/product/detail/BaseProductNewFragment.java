/*
 * Drives a product detail screen that inflates a shared layout, puts a subclass-chosen top
 * fragment in the content frame, and builds a bottom bar with add-to-cart, buy-now and cart
 * entries styled by membership. A four-tab title strip stays in step with the content over
 * EventBus: IntHolder offsets fade it in, SizeHolder positions move its indicator, and tab taps
 * post OffsetHolder back. Purchase and cart actions pass a login check, and sharing passes a
 * storage permission request, before the view model loads. Its share data opens the sheet, cart
 * data refreshes the badge, and ViewHolder events fly a dot to the badge.
 */
package com.biz.ui.product.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.PresellCheckEvent;
import com.biz.event.OffsetHolder;
import com.biz.event.ProductConsultEvent;
import com.biz.event.IntHolder;
import com.biz.event.SizeHolder;
import com.biz.event.ViewHolder;
import com.biz.http.R;
import com.biz.model.entity.ShareEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.biz.ui.bottomsheet.ShareItem;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.product.detail.fragment.ProductDetailTopNewFragment;
import com.biz.ui.product.search.SearchActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.DialogUtil;
import com.biz.util.ToastUtils;
import com.biz.widget.BadgeView;
import com.biz.widget.anim.BezierEvaluator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.biz.util.DensityUtils;

public abstract class BaseProductNewFragment extends BaseLiveDataFragment<ProductDetailViewModel> {
    /**
     * Last section index reported by a SizeHolder event, compared with the next one so the tab
     * strip only scrolls when the section really changes; tab taps don't write it.
     */
    protected int selectedTabPosition;

    protected FrameLayout bottomLayout;
    protected FrameLayout holderLayout;
    protected FrameLayout contentLayout;

    protected AppCompatImageView backImage;
    protected AppCompatImageView searchImage;
    protected AppCompatImageView shareImage;
    protected TabLayout tabLayout;

    protected View cartFab;
    protected View customLayout;
    protected Button buyButton;
    protected Button buyNowButton;
    protected View cartLayout;
    protected BadgeView cartBadge;
    /**
     * Obtained in onAttach, so it already exists when onViewCreated subscribes to its error and
     * cart data.
     */
    private CartViewModel cartViewModel;
    /**
     * Storage permission tip shown while the system request is pending, kept so the result handler
     * can close it.
     */
    private PopupWindow permissionPopup;

    /**
     * Must return at least four titles, since onViewCreated reads indices 0 to 3 and a shorter
     * list throws.
     */
    public abstract List<String> getTabTitles();

    /**
     * Called on every onViewCreated; the result replaces whatever sits in the content frame.
     */
    public abstract BaseFragment createTopFragment();

    private void onAddToCartClicked(Object o) {
        // Taps are ignored until the view model holds a product; only then is the login check run.
        if (viewModel.product == null) {
            return;
        }

        // addToCart runs from the callback handed to checkLogin, not directly from the tap.
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            addToCart();
        });
    }

    private void onBuyNowClicked(Object o) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            buyNow();
        });
    }

    private void onCartLayoutClicked(Object o) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            openCart();
        });
    }

    /**
     * Shows the spinner and asks the view model for product types; buyNow makes the same two
     * calls, so both buttons start the same load from here.
     */
    private void addToCart() {
        setProgressVisible(true);
        viewModel.loadProductTypes();
    }

    private void buyNow() {
        // Unlike addToCart, this path checks for a loaded product itself, after the login step.
        if (viewModel.product == null) {
            return;
        }

        setProgressVisible(true);
        viewModel.loadProductTypes();
    }

    private void openCart() {
        // The cart gets KEY_BOOLEAN as the inverse of the view model's VIP flag, so a VIP-flagged
        // product opens it with false.
        ActivityRouter.create()
            .putExtra("KEY_BOOLEAN", !viewModel.isVipFlag())
            .setClass(getActivity(), NowCartActivity.class)
            .start();
    }

    private void showStoragePermissionTip(AtomicBoolean permissionAsked) {
        // The flag is still true only while the permission answer has not come back, so no tip
        // appears if the user answered within the 500 ms delay.
        if (permissionAsked.get()) {
            permissionPopup = DialogUtil.showTopTip(getBaseActivity(),
                "存储空间/照片权限",
                "用于存储和读取上传用户拍摄的照片和视频、微信小程序分享以及实现应用内升级和页面数据缓存");
        }
    }

    private void onStoragePermissionResult(AtomicBoolean permissionAsked, Boolean result) {
        // Clearing the flag first stops a tip still waiting on its delay from appearing after the
        // answer.
        permissionAsked.set(false);
        // A grant runs the same share load as the already-granted path in onShareClicked; a
        // refusal only shows a toast.
        if (result) {
            setProgressVisible(true);
            viewModel.loadShare();
        } else {
            ToastUtils.showLong(getActivity(), "请在设置中打开存储权限");
        }

        // Null when the answer came before the delay ran out and the tip was never shown.
        if (permissionPopup != null) {
            permissionPopup.dismiss();
        }
    }

    /**
     * 分享渠道点击
     */
    private void onShareItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Item types are drawable ids, so each channel is picked by comparing against its icon; a
        // type matching none of the four does nothing.
        ShareItem item = (ShareItem) adapter.getItem(position);
        int type = item.getItemType();

        if (type == R.drawable.ic_wechat_friend) {
            viewModel.getShareHelper().shareToWechatFriend();
        } else if (type == R.drawable.ic_wechat_circle) {
            viewModel.getShareHelper().shareToWechatMoments();
        } else if (type == R.drawable.ic_qq) {
            viewModel.getShareHelper().shareToQQ();
        } else if (type == R.drawable.ic_qq_zone) {
            viewModel.getShareHelper().shareToQZone();
        }
    }

    /**
     * 导航栏返回按钮
     */
    private void onBackArrowClicked(View view) {
        getBaseActivity().onBackPressed();
    }

    /**
     * 返回按钮
     */
    private void onBackButtonClicked(Object o) {
        getBaseActivity().onBackPressed();
    }

    /**
     * 搜索按钮
     */
    private void onSearchClicked(Object o) {
        SearchActivity.start(getContext());
    }

    /**
     * 分享按钮
     */
    private void onShareClicked(Object o) {
        // Both read and write storage must already be granted to skip the request; missing either
        // asks for both.
        if (!getBaseActivity().getRxPermissions().isGranted("android.permission.READ_EXTERNAL_STORAGE")
            || !getBaseActivity().getRxPermissions().isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // One flag per tap, shared only by this tap's delayed tip and its result handler.
            AtomicBoolean permissionAsked = new AtomicBoolean(true);
            // Delayed 500 ms so a result that returns quickly never flashes the tip.
            getView().postDelayed(() -> showStoragePermissionTip(permissionAsked), 500);
            getBaseActivity().getRxPermissions()
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(result -> onStoragePermissionResult(permissionAsked, result));
        } else {
            setProgressVisible(true);
            viewModel.loadShare();
        }
    }

    /**
     * 显示分享底部弹窗
     */
    private void showShareSheet(ShareEntity shareEntity) {
        // Loading is hidden even when no share data arrived; a null entity just skips the sheet.
        setProgressVisible(false);

        if (shareEntity != null) {
            // Configures the view model's share helper before the sheet opens, so the channel taps
            // in onShareItemClicked share these values; product code 123 gives the path
            // "/pages_takeout/goodsDetail/index?productCode=123".
            viewModel.getShareHelper()
                .setTitle(shareEntity.name)
                .setUrl(shareEntity.url)
                .setMiniProgramPath("/pages_takeout/goodsDetail/index?productCode=" + viewModel.getProductCode())
                .setImageUrl(ImageUrls.getImageUrl(shareEntity.logo))
                .setDescription(shareEntity.desc);
            BottomSheetDialogs.createDefaultShareDialog(getActivity(),
                4,
                (adapter, view, position) -> onShareItemClicked(adapter, view, position));
        }
    }

    private void onCartError(ErrorInfo errorInfo) {
        // Cart errors appear as a message only while the fragment is visible; otherwise only the
        // spinner is cleared.
        if (isVisible()) {
            showToast(errorInfo.message);
        } else {
            setProgressVisible(false);
        }

        // The badge is refreshed from the cart view model's current figures in both branches.
        updateCartBadge(cartViewModel.getCartTotalQuantity(), cartViewModel.getCartCount());
    }

    private void onCartChanged(CartAllEntity entity) {
        updateCartBadge(cartViewModel.getCartTotalQuantity(), cartViewModel.getCartCount());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must come before onViewCreated, which observes this view model and reads its totals.
        cartViewModel = CartViewModel.obtainForFragment(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold every id looked up in onViewCreated and initBottomBar.
        return inflater.inflate(com.sytelio.b2c.R.layout.activity_product_detail_new_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ViewHolder event) {
        // Only a visible detail page animates, so other instances that receive the same event stay
        // still.
        if (isVisible()) {
            playAddToCartAnimation(event.view);
        }
    }

    public void onEventMainThread(PresellCheckEvent event) {
        // Reloads presale data only for a VIP-flagged product when the user has no presale info or
        // no presell right.
        boolean presaleVipProduct = viewModel.isVipFlag();
        if (presaleVipProduct
            && (UserManager.getInstance().getDepot() == null || !UserManager.getInstance().getDepot().havePresell)) {
            reloadPresale();
        }
    }

    private void reloadPresale() {
        setProgressVisible(true);
        viewModel.loadProductDetail();
    }

    public void onEventMainThread(IntHolder event) {
        int offset = event.value;
        // An offset of exactly 0 hides the tab strip.
        if (offset == 0) {
            tabLayout.setVisibility(View.INVISIBLE);
        } else if (offset <= 380) {
            tabLayout.setVisibility(View.VISIBLE);
            // Alpha grows linearly with the offset and Math.abs lets negative offsets fade in too:
            // 190 gives 190/475 = 0.4 and a background alpha of round(255 × 0.4) = 102, while 380
            // gives 0.8 and 204, so this branch never reaches full opacity.
            float alpha = Math.abs(event.value) / 475F;
            tabLayout.setAlpha(alpha);
            appBarLayout.getBackground().setAlpha(Math.round(255 * alpha));
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // Past 380 the tab strip and title background become fully opaque, unless on API 19 or
            // above the background is already opaque, in which case the method returns early.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (appBarLayout.getBackground().getAlpha() == 255) {
                    return;
                }
            }
            tabLayout.setAlpha(1.0f);
            appBarLayout.getBackground().setAlpha(255);
        }
    }

    public void onEventMainThread(SizeHolder event) {
        // setScrollPosition moves the indicator without selecting a tab, so no listener fires and
        // no OffsetHolder is posted back.
        if (selectedTabPosition != event.size) {
            tabLayout.setScrollPosition(event.size, 0, true);
        }
        selectedTabPosition = event.size;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar's up arrow and the separate back image both go back through the activity.
        toolbar.setNavigationOnClickListener(v -> onBackArrowClicked(v));

        holderLayout = (FrameLayout) findViewById(com.sytelio.b2c.R.id.frame_holder);
        holderLayout.setVisibility(View.GONE);
        bottomLayout = (FrameLayout) findViewById(com.sytelio.b2c.R.id.layout_bottom);
        contentLayout = (FrameLayout) findViewById(com.sytelio.b2c.R.id.layout_content);
        backImage = (AppCompatImageView) findViewById(com.sytelio.b2c.R.id.iv_back);
        searchImage = (AppCompatImageView) findViewById(com.sytelio.b2c.R.id.iv_search);
        shareImage = (AppCompatImageView) findViewById(com.sytelio.b2c.R.id.iv_share);
        ViewClicks.clicks(backImage).subscribe((click) -> onBackButtonClicked(click));
        ViewClicks.clicks(searchImage).subscribe((click) -> onSearchClicked(click));
        ViewClicks.clicks(shareImage).subscribe((click -> onShareClicked(click)));

        tabLayout = (TabLayout) findViewById(com.sytelio.b2c.R.id.tab);
        // Start state matches offset 0: tab strip hidden and title background fully transparent
        // until IntHolder events fade them in.
        tabLayout.setVisibility(View.INVISIBLE);
        // mutate() gives this view its own drawable state, so the alpha changes here and in the
        // IntHolder handler leave other views sharing that background untouched.
        appBarLayout.getBackground().mutate().setAlpha(0);
        // Built before the observers and the first badge update, because those write to cartBadge,
        // which initBottomBar looks up.
        initBottomBar();

        // Every share entity the view model emits opens the sheet; the loads start in
        // onShareClicked or the permission result.
        viewModel.getShareLiveData().observe(getViewLifecycleOwner(), shareEntity -> showShareSheet(shareEntity));
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), errorInfo -> onCartError(errorInfo));
        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), entity -> onCartChanged(entity));
        // Fills the badge once from the current cart figures, before any cart data is emitted.
        updateCartBadge(cartViewModel.getCartTotalQuantity(), cartViewModel.getCartCount());
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers
        // below run only between those two calls.
        EventBus.getDefault().register(this);

        FragmentTransaction transaction =
            getChildFragmentManager().beginTransaction();
        // The tag is always the ProductDetailTopNewFragment class name, whatever createTopFragment
        // returns; commitAllowingStateLoss avoids an exception when state is already saved, at the
        // cost of maybe losing this commit on restore.
        transaction.replace(com.sytelio.b2c.R.id.layout_content, createTopFragment(), ProductDetailTopNewFragment.class.getName());
        transaction.commitAllowingStateLoss();

        // Tab positions 0 to 3 follow getTabTitles and are the values later posted as
        // OffsetHolder.
        tabLayout.addTab(tabLayout.newTab().setText(getTabTitles().get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(getTabTitles().get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(getTabTitles().get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(getTabTitles().get(3)));
        // The listener is added after the tabs, so adding them, which selects the first tab, posts
        // no OffsetHolder.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTabPosition = tab.getPosition();
                // Posts the tapped position for the content to scroll to; the local hides the
                // field, which stays with the SizeHolder handler.
                EventBus.getDefault().post(new OffsetHolder(selectedTabPosition));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting posts the position again, so the content is asked for that section
                // once more after being scrolled away.
                int selectedTabPosition = tab.getPosition();
                EventBus.getDefault().post(new OffsetHolder(selectedTabPosition));
            }
        });
    }

    protected void initBottomBar() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated straight into bottomLayout, so the lookups below find the bar's views in the
        // fragment's view.
        layoutInflater.inflate(com.sytelio.b2c.R.layout.item_product_cart_bottom_layout2, bottomLayout);

        cartFab = findViewById(com.sytelio.b2c.R.id.fab_cart);
        customLayout = findViewById(com.sytelio.b2c.R.id.custom_layout);

        buyButton = (Button) findViewById(com.sytelio.b2c.R.id.btn_buy);

        buyButton.setText(com.sytelio.b2c.R.string.text_add_to_cart_btn);
        // The styling below uses both buttons without a check, so the bottom layout must contain
        // btn_buy and btn_buy_now.
        if (buyButton != null) {
            ViewClicks.clicks(buyButton).subscribe((o) -> onAddToCartClicked(o));
        }

        buyNowButton = (Button) findViewById(com.sytelio.b2c.R.id.btn_buy_now);
        if (buyNowButton != null) {
            ViewClicks.clicks(buyNowButton).subscribe((o) -> onBuyNowClicked(o));
        }

        // VIP-flagged products keep a single add-to-cart button; all others get both buttons
        // styled by membership and show buy-now.
        if (viewModel.isVipFlag()) {
            buyButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_f3f4f9_solid);
            buyNowButton.setVisibility(View.GONE);
        } else {
            if (UserManager.getInstance().getUserInfo() != null
                && UserManager.getInstance().getUserInfo().memberType != null) {
                // Each group shares one style; an unknown memberType falls to default and keeps
                // the layout's own styles, while no user or no member type gets the NORMAL_MEMBER
                // look.
                switch (UserManager.getInstance().getUserInfo().memberType) {
                    case "FRANCHISEE_MEMBER":
                    case "VIP_MEMBER":
                    case "SVIP_MEMBER":
                        buyButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_left_211b2e_gradient_bg);
                        buyNowButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_right_ffeee5_e5b6a1_gradient_background);
                        buyButton.setTextColor(getColor(R.color.white));
                        buyNowButton.setTextColor(getColor(R.color.color_111a2c));
                        break;
                    case "PAID_MEMBER":
                        buyButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_left_703600_solid);
                        buyNowButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_fff8e7_e0c68f_gradient_8dp_right_bg);
                        buyButton.setTextColor(getColor(R.color.white));
                        buyNowButton.setTextColor(getColor(R.color.color_111a2c));
                        break;
                    case "NORMAL_MEMBER":
                    case "PAN_MEMBER":
                    case "ABNORMAL_MEMBER":
                    case "INTERNAL_STAFF_MEMBER":
                        buyButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_left_f3f4f9_solid);
                        buyNowButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_right_rect_8dp_3059e7_bg);
                        buyButton.setTextColor(getColor(R.color.color_111a2c));
                        buyNowButton.setTextColor(getColor(R.color.white));
                        break;
                    default:
                        break;
                }
            } else {
                buyButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_left_f3f4f9_solid);
                buyNowButton.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_right_rect_8dp_3059e7_bg);
                buyButton.setTextColor(getColor(R.color.color_111a2c));
                buyNowButton.setTextColor(getColor(R.color.white));
            }
            buyNowButton.setVisibility(View.VISIBLE);
        }

        cartLayout = findViewById(com.sytelio.b2c.R.id.layout_cart);
        if (cartLayout != null) {
            ViewClicks.clicks(cartLayout).subscribe((o) -> onCartLayoutClicked(o));
        }

        cartBadge = (BadgeView) findViewById(com.sytelio.b2c.R.id.tv_cart_count);

        // Taps on the custom area are broadcast as ProductConsultEvent carrying this page.
        if (customLayout != null) {
            ViewClicks.clicks(customLayout).subscribe(o -> {
                EventBus.getDefault().post(new ProductConsultEvent(this));
            });
        }
    }

    /**
     * Shows only count, e.g. 3 as "3"; total is unused here but stays available to overrides.
     */
    protected void updateCartBadge(long total, int count) {
        if (cartBadge != null) {
            cartBadge.setText(count + "");
        }
    }

    public void playAddToCartAnimation(View button) {
        // Positions are read in window coordinates; y is then shifted by the content frame's top,
        // because the dot lives in that frame, while x is kept as-is.
        int[] loc = new int[2];
        int[] endLoc = new int[2];
        int[] loc2 = new int[2];
        button.getLocationInWindow(loc);
        cartBadge.getLocationInWindow(endLoc);

        contentLayout.getLocationInWindow(loc2);

        final PointF startP = new PointF();
        final PointF endP = new PointF();
        final PointF controlP = new PointF();

        // 起点
        startP.x = loc[0];
        // Example: button at (300, 1650), badge at (80, 1700), content top 120 give start (300,
        // 1530), end (80, 1580) and control (80, 1530).
        startP.y = loc[1] - loc2[1];

        // 终点
        endP.x = endLoc[0];
        endP.y = endLoc[1] - loc2[1];

        // 控制点
        controlP.x = endP.x;
        // The control point sits at the end's x and the start's y, bending the path;
        // BezierEvaluator receives it, with start and end as the animated range.
        controlP.y = startP.y;

        final ImageView mCircleView = new ImageView(getActivity());
        // Added before its params are edited, since getLayoutParams() is null until the view has a
        // parent.
        contentLayout.addView(mCircleView);
        mCircleView.setImageResource(com.sytelio.b2c.R.drawable.shape_round_red_bg);
        int dimens = DensityUtils.dp2px(getActivity(), 12.0F);
        mCircleView.getLayoutParams().width = dimens;
        mCircleView.getLayoutParams().height = dimens;
        mCircleView.setVisibility(View.VISIBLE);
        mCircleView.setX(startP.x);
        mCircleView.setY(startP.y);
        //启动贝塞尔曲线动画
        ValueAnimator mValueAnimator = ValueAnimator.ofObject(
            new BezierEvaluator(controlP), startP, endP);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前点坐标封装到mPoint
                PointF mPoint = (PointF) animation.getAnimatedValue();
                mCircleView.setX(mPoint.x);
                mCircleView.setY(mPoint.y);
            }
        });

        // The dot is removed when the flight ends, so repeated adds leave no views behind in
        // contentLayout.
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCircleView.setVisibility(View.GONE);
                contentLayout.removeView(mCircleView);
            }
        });

        //属性动画
        ObjectAnimator animator1 = new ObjectAnimator();
        animator1 = ObjectAnimator.ofFloat(cartFab, "scaleX", 0.6f, 1f);
        ObjectAnimator animator2 = new ObjectAnimator();
        animator2 = ObjectAnimator.ofFloat(cartFab, "scaleY", 0.6f, 1f);
        animator1.setInterpolator(new AccelerateInterpolator());
        animator2.setInterpolator(new AccelerateInterpolator());
        // 动画集合
        AnimatorSet set = new AnimatorSet();
        // The scale pair starts only after the flight ends; setDuration(700) applies to every
        // child, so the dot flies for 700 ms and the cart button then grows from 0.6 to full size
        // over another 700 ms.
        set.play(animator1).with(animator2).after(mValueAnimator);
        set.setDuration(700);
        set.start();
    }
}
