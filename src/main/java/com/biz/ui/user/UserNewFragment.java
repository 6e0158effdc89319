/*
 * Builds the user-center page as a vertical stack and keeps it in step with user data. initViews
 * clears the container and appends the header, a hidden invite banner, the service block and a
 * bottom logo. UserInfoViewModel then feeds updateUserInfo, which merges counts into the cached
 * UserEntity, saves it, binds the header and blocks and posts UserInfoUpdatedEvent. Becoming
 * visible, resuming and several EventBus events all lead to requestUserInfoEntity. EventBus
 * registration spans onAttach to onDetach, and the view models are created in onAttach, before any
 * view exists.
 */
package com.biz.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.AccountRefreshEvent;
import com.biz.event.BalanceChangedEvent;
import com.biz.event.DataReloadEvent;
import com.biz.event.AdvertisementEvent;
import com.biz.event.ProfileRefreshEvent;
import com.biz.event.StatusRefreshEvent;
import com.biz.event.UserInfoUpdatedEvent;
import com.biz.event.UserRefreshEvent;
import com.biz.event.UserChangeEvent;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.UserInfoEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.cart.CartManager;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.home.HomeViewModel;
import com.biz.ui.main.MainViewModel;
import com.biz.ui.user.sign.DialogCalenderFragment;
import com.biz.ui.user.wallet.WalletViewModel;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;
import com.biz.util.DensityUtils;

public class UserNewFragment extends BaseLazyFragment<UserInfoViewModel> {

    /**
     * Created by initViews and replaced on UserChangeEvent; null until onViewCreated has run.
     */
    UserTopViewHolder topViewHolder;
    UserInviteViewHolder inviteViewHolder;
    UserBlockViewHolder blockViewHolder;
    protected LinearLayout container;

    /**
     * Filled in initViews and handed together to topViewHolder before each bindMemberView.
     */
    protected List<String> orderTitles;
    protected List<Integer> orderIcons;
    private HomeViewModel homeViewModel;
    private ProductAdapter productAdapter;
    private CartViewModel cartViewModel;
    WalletViewModel walletViewModel;

    /**
     * Shown for each string the view model posts, with a single confirm button and the invite-code
     * title.
     */
    private void showMessageDialog(String msg) {
        DialogUtil.showCustomDialog(getContext(), msg, null, getString(R.string.text_confirm), null, null)
                .setTitle(getString(R.string.text_invite_code));
    }

    /**
     * A null entity is ignored. Without a cached user, only the notice, order entries and service
     * block are bound; counts are not copied, nothing is saved and no event is posted.
     */
    private void updateUserInfo(UserInfoEntity entity) {
        if (entity != null) {
            UserEntity user = UserManager.getInstance().getUserInfo();
            if (user == null) {
                topViewHolder.blockTitles = orderTitles;
                topViewHolder.blockIconIds = orderIcons;
                topViewHolder.noticeContent = entity.noticeContent;
                topViewHolder.bindMemberView();

                if (entity.icons != null && entity.icons.svr != null) {
                    blockViewHolder.bindBlocks(getString(R.string.text_vip_service), entity.icons.svr);
                }
                return;
            }
            // Each copy sits in its own try, so one bad field keeps its old value without stopping
            // the rest; a point of "12a" or null throws NumberFormatException and user.point stays
            // as before.
            try {
                user.point = Integer.parseInt(entity.point);
            } catch (Exception ignored) {
            }
            try {
                user.couponQuantity = Integer.parseInt(entity.couponCnt);
            } catch (Exception ignored) {
            }
            try{
                user.walletBalance = entity.walletBalance;
            }catch (Exception ignored){}
            try{
                user.integralRedStatus = entity.integralRedStatus;
            }catch (Exception ignored){}
            try{
                user.msgRedStatus = entity.msgRedStatus;
            }catch (Exception ignored){}

            // A null memberSimpleInfoVo throws on the first read, leaving all three member fields
            // unchanged.
            try {
                user.memberLevelName = entity.memberSimpleInfoVo.levelName;
                user.memberGrow = entity.memberSimpleInfoVo.grow;
                user.memberType = entity.memberSimpleInfoVo.type;
            }catch (Exception ignored){

            }

            try {
                // The first header entry carries the beer card: txt is trimmed, read as a decimal
                // and scaled by 100. So "12.34" becomes 1234, and "1.005" becomes 100 after
                // longValue drops the fraction. If parsing throws, the remaining steps are skipped
                // and hasBeerCard keeps its previous value.
                if (entity.icons != null && entity.icons.header != null && entity.icons.header.size() > 0) {
                    user.beercardBalance = new BigDecimal(entity.icons.header.get(0).txt.trim()).multiply(new BigDecimal(100)).longValue();
                    user.hasTurnedOnBeerCard = entity.icons.header.get(0).ext.opened;
                    topViewHolder.cachedItems = entity.icons.header.get(0).ext.rule;
                    topViewHolder.hasBeerCard = true;
                } else {
                    topViewHolder.hasBeerCard = false;
                }
            } catch (Exception ignored) {
            }
            // Without a label entry, the previous signInfo is kept.
            if (entity.icons != null&& entity.icons.label != null && entity.icons.label.size() > 0) {
                topViewHolder.signInfo = entity.icons.label.get(0);
            }
            // Order counts are only overwritten when the response carries them.
            if (entity.orderCount != null) {
                user.afterSale = entity.orderCount.afterSale;
                user.waitReceive = entity.orderCount.waitReceive;
                user.waitingComments = entity.orderCount.waitingComments;
                user.waitDelivery = entity.orderCount.waitDelivery;
                user.waitPay = entity.orderCount.waitPay;
            }
            // The merged user is persisted before the header is rebound and the event is posted.
            UserManager.getInstance().saveUser(user);
            //刷新view
            topViewHolder.noticeContent = entity.noticeContent;
            topViewHolder.blockTitles = orderTitles;
            topViewHolder.blockIconIds = orderIcons;
            topViewHolder.hasUnreadMessage = entity.msgRedStatus;
            topViewHolder.signed = entity.signatureStatus;
            topViewHolder.subtitle = entity.upgradeUrl;
            topViewHolder.memberInfo = entity.memberSimpleInfoVo;
            topViewHolder.upgradeReceiveFlag = entity.upgradeReceiveFlag;
            topViewHolder.bindMemberView();
            if (entity.icons != null && entity.icons.svr != null) {
                blockViewHolder.bindBlocks(getString(R.string.text_vip_service), entity.icons.svr);
            }
            // This fragment also receives the event and rebinds the header and invite banner once
            // more.
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        }

    }

    /**
     * Each pendingUrl emission adds one more DialogCalenderFragment over the activity content
     * after 100 ms; commitAllowingStateLoss lets the add go through even after the activity state
     * has been saved.
     */
    private void scheduleCalendar(View view, String url) {
        view.postDelayed(() -> {

            getBaseActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                    .add(android.R.id.content, new DialogCalenderFragment(), DialogCalenderFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }, 100);
    }

    /**
     * Runs on every user LiveData emission, which DataReloadEvent triggers.
     */
    private void refreshTopView(UserEntity entity) {
        topViewHolder.bindMemberView();
    }

    /**
     * Does nothing while productAdapter is null.
     */
    private void setProductList(List list) {
        if (productAdapter != null) {
            productAdapter.setNewData(list);
        }
    }

    /**
     * Shown only while this page is visible. LiveData hands its latest value to a newly active
     * observer, so an existing cart value can also trigger it when observing starts.
     */
    private void showCartAddedToast(CartAllEntity entity) {
        if(isVisibleToUser)
            ToastUtils.showShort(getActivity(), "宝贝添加成功，在购物车等候哦");
    }

    /**
     * Loading is done in onVisible and onResume instead.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        topViewHolder.bindMemberView();
        inviteViewHolder.bindInviteBanner();
        viewModel.requestUserInfoEntity();
    }

    /**
     * A full-width 10dp strip in the background color separates sections.
     */
    protected void addDivider(ViewGroup viewGroup) {
        View view = new View(viewGroup.getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10)));
        view.setBackgroundColor(viewGroup.getResources().getColor(com.biz.http.R.color.color_background));
        viewGroup.addView(view);
    }

    /**
     * Inflated against the parent for its layout params but added by hand, followed by a divider.
     */
    protected UserBlockViewHolder addBlockView(ViewGroup viewGroup) {
        View inflate = getLayoutInflater().inflate(R.layout.user_block_layout, viewGroup, false);
        viewGroup.addView(inflate);
        addDivider(viewGroup);
        return new UserBlockViewHolder(inflate);
    }

    public BaseViewHolder addBottomLogo(ViewGroup viewGroup){
        View inflate = getLayoutInflater().inflate(R.layout.layout_bottom_logo, viewGroup, false);
        viewGroup.addView(inflate);
        return new BaseViewHolder(inflate);
    }

    protected UserInviteViewHolder addInviteView(ViewGroup viewGroup) {
        View inflate = getLayoutInflater().inflate(R.layout.invite_layout, viewGroup, false);
        viewGroup.addView(inflate);
        return new UserInviteViewHolder(inflate);
    }

    protected UserTopViewHolder addTopView(ViewGroup viewGroup) {
        View view = getLayoutInflater().inflate(R.layout.user_header_layout, viewGroup, false);
        viewGroup.addView(view);
        addDivider(viewGroup);
        return new UserTopViewHolder(view);
    }

    /**
     * The add order is the on-screen order. Clearing first lets UserChangeEvent rebuild the page
     * without doubling sections, and the new holders are not bound until the next info response
     * arrives.
     */
    protected void initViews() {
        this.container.removeAllViews();
        this.topViewHolder = addTopView(this.container);
        this.inviteViewHolder = addInviteView(this.container);
        this.inviteViewHolder.itemView.setVisibility(View.GONE);
        this.blockViewHolder = addBlockView(this.container);
        addBottomLogo(this.container);
        this.orderTitles = ListUtils.listOf(getResources().getStringArray(R.array.array_user_order));
        // Icons for the order entries, handed on alongside orderTitles.
        this.orderIcons = ListUtils.listOf(new Integer[]{
                R.drawable.vector_my_wait_pay, R.drawable.vector_my_wait_delivery,
                R.drawable.vector_my_wait_recive, R.drawable.vector_to_be_evaluated,
                R.drawable.vector_after_sales_service }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts until onDetach, so events are delivered while the fragment is
        // attached, even before its view exists.
        EventBus.getDefault().register(this);
        String key = toString();
        initViewModel(UserInfoViewModel.class, key + true, false);
        walletViewModel = initViewModel(WalletViewModel.class, false, false);
        cartViewModel = CartViewModel.obtainForFragment(this);
        homeViewModel = initViewModel(HomeViewModel.class, false, false);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_user, viewGroup, false);
    }

    public void onEventMainThread(AdvertisementEvent event) {
        if (inviteViewHolder != null) {
            inviteViewHolder.bindInviteBanner();
        }
    }

    /**
     * Requests the user entity rather than the info entity; the result reaches refreshTopView.
     */
    public void onEventMainThread(DataReloadEvent event) {
        viewModel.requestUserEntity();
    }

    /**
     * A different account rebuilds every section before asking for its info.
     */
    public void onEventMainThread(UserChangeEvent ignored) {
        initViews();
        viewModel.requestUserInfoEntity();
    }

    public void onEventMainThread(UserRefreshEvent event) {
        if (event != null) {
            viewModel.requestUserInfoEntity();
        }
    }

    public void onEventMainThread(BalanceChangedEvent event) {
    }

    /**
     * Posted by updateUserInfo; the null checks cover events arriving before initViews.
     */
    public void onEventMainThread(UserInfoUpdatedEvent ignored) {
        if (topViewHolder != null) {
            topViewHolder.bindMemberView();
        }
        if (inviteViewHolder != null) {
            inviteViewHolder.bindInviteBanner();
        }
    }

    public void onEventMainThread(StatusRefreshEvent event) {
        if (event != null) {
            viewModel.requestUserInfoEntity();
        }
    }

    public void onEventMainThread(AccountRefreshEvent event) {
        if (event != null) {
            viewModel.requestUserInfoEntity();
        }
    }

    public void onEventMainThread(ProfileRefreshEvent event) {
        if (event != null) {
            viewModel.requestUserInfoEntity();
        }
    }


    /**
     * Repeats the onVisible steps only when the page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            topViewHolder.bindMemberView();
            inviteViewHolder.bindInviteBanner();
            viewModel.requestUserInfoEntity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBarMode(true, true);
        container = (LinearLayout) findViewById(R.id.scollview_container);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        // Views must exist before the observers below, since LiveData delivers a stored value once
        // the owner is started and the callbacks use the holders.
        initViews();
        viewModel.getTextLiveData().observe(this, (Observer<String>) this::showMessageDialog);
        viewModel.getInfoLiveData().observe(this, (Observer<UserInfoEntity>) this::updateUserInfo);
        viewModel.getUserLiveData().observe(this, (Observer<UserEntity>) this::refreshTopView);

        // A pending URL opens the calendar dialog through scheduleCalendar.
        initViewModel(MainViewModel.class, false).getPendingUrl()
                .observe(this, (String url) -> scheduleCalendar(view, url));
        homeViewModel.getProductsLiveData().observe(this, this::setProductList);
        CartManager.getInstance().getCartLiveData().observe(this, (Observer<CartAllEntity>) this::showCartAddedToast);
    }
}
