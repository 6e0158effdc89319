/*
 * Lists one category of orders in a pull-to-refresh RecyclerView, taking the category from the
 * "KEY_TYPE" argument and using a ViewModel kept separately for each category. Pull-down and
 * pull-up call the ViewModel, whose refresh and more-page LiveData either replace or extend the
 * adapter's rows. Other LiveData drive the cart dialog, after-sales entry and delivery
 * confirmation. Three triggers share one refresh sequence: the fragment becoming visible, an
 * OrderChangedEvent, and an unpaid order's countdown ending. Each one finishes running
 * animations, scrolls to the top and, for a logged-in user, posts autoRefresh 400 ms later. Each
 * trigger first checks viewCreated and userVisible, because the sequence needs the view built in
 * onCreateView.
 */
package com.biz.ui.order.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.OrderChangedEvent;
import com.biz.model.entity.order.ConformDeliveryEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderReturnValidateEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.order.OrderButtonHandler;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.order.aftersales.AfterSalesApplyFragment;
import com.biz.ui.order.detail.ConformDeliverySuccessFragment;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.PriceFormatter;
import com.biz.util.DateUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import com.biz.util.AppUtils;

/**
 * 订单列表
 * <p>
 * 含  全部  待付款  待发货  待收货   待评价  售后订单
 * <p>
 */
public class OrderListFragment extends BaseLazyFragment<OrderListViewModel> {

    /**
     * Owns the refresh layout and RecyclerView made in onCreateView and is null before that, so
     * showError checks it while the other callers rely on viewCreated.
     */
    private RefreshHelper listController;
    private OrderListAdapter adapter;
    /**
     * Built in onAttach around the same ViewModel; its observers are bound in onViewCreated and
     * its events released in onDestroyView.
     */
    private PayFlowController presenter;
    /**
     * Read from "KEY_BOOLEAN" in onAttach; when true, onViewCreated starts a refresh at once
     * instead of waiting for a trigger.
     */
    private boolean autoRefresh;
    /**
     * Order codes whose payment countdown has already forced a refresh; entries are only added, so
     * a repeated finish for the same code just stops that timer.
     */
    private Set<String> countDownTags = new HashSet<>();

    public static OrderListFragment newInstance(String orderType) {
        return newInstance(orderType, false);
    }

    /**
     * Both values go into the arguments bundle, so they survive re-creation and are read back in
     * onAttach.
     */
    public static OrderListFragment newInstance(String orderType, boolean autoRefresh) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putString("KEY_TYPE", orderType);
        args.putBoolean("KEY_BOOLEAN", autoRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Runs the shared refresh sequence once the view exists and is visible; autoRefresh is posted
     * 400 ms after the scroll to position 0, and only for a logged-in user.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared && isVisibleToUser) {
            listController.finishRefresh();
            listController.finishLoadMore();
            listController.getRecyclerView().getLayoutManager().scrollToPosition(0);
            if (UserManager.getInstance().isLoggedIn()) {
                listController.getRefreshLayout().postDelayed(() -> refreshListAfterScroll(), 400L);
            }
        }
    }


    //刷新成功
    private void stopLoading() {
        setProgressVisible(false);
    }

    private void refreshListAfterScroll() {
        listController.autoRefresh();
    }

    /**
     * Also ends any refresh or load-more animation so a failed request does not leave the header
     * spinning; listController is null-checked since it exists only after onCreateView.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        setProgressVisible(false);
        if (listController != null) {
            listController.finishRefresh();
            listController.finishLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        String type = "";
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            autoRefresh = getArguments().getBoolean("KEY_BOOLEAN", false);
        }
        // For example, type "WAIT_PAY" gives the key
        // "com.biz.ui.order.list.OrderListFragmentWAIT_PAY", so each tab's fragment gets its own
        // ViewModel and page cursor.
        String key = OrderListFragment.class.getCanonicalName() + type;
        initViewModel(OrderListViewModel.class, key, true);
        viewModel.setOrderType(type);
        // Registration lets onEventMainThread receive OrderChangedEvent; it is undone in
        // onDestroyView.
        EventBus.getDefault().register(this);
        presenter = new PayFlowController(viewModel, this);
        presenter.setKeyPrefix("LIST");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.biz.http.R.layout.recyclerview, container, false);
        // The helper binds to the inflated layout, and both gestures are enabled so onRefresh and
        // onLoadMore can fire.
        listController = new RefreshHelper();
        listController.setEnablePureScrollMode(false);
        listController.init(view);
        listController.setEnableRefresh(true);
        listController.setEnableLoadMore(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.unregisterEvents();
    }

    /**
     * setLoaded(false) resets the base class's loaded state; if the fragment is visible now, the
     * shared refresh sequence runs immediately.
     */
    public void onEventMainThread(OrderChangedEvent refreshEvent) {
        setLoaded(false);
        if (isVisibleToUser && isPrepared) {
            listController.finishRefresh();
            listController.finishLoadMore();
            listController.getRecyclerView().getLayoutManager().scrollToPosition(0);
            if (UserManager.getInstance().isLoggedIn()) {
                listController.getRefreshLayout().postDelayed(() -> refreshListDelayed(), 400L);
            }
        }
    }

    private void refreshListDelayed() {
        listController.autoRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter.bindFragmentObservers();
        listController.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starting a drag on the list hides the soft keyboard.
        listController.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        adapter = new OrderListAdapter();
        // Shown by the adapter whenever it holds no rows, including after the empty list the
        // ViewModel posts for a null page.
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_order_layout, null));
        listController.setAdapter(adapter);
        // Pull-down reloads page 0 and pull-up asks for the next page; results return through the
        // getRefreshOrders and getMoreOrders observers.
        listController.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        listController.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        viewModel.getCartUpdated().observe(getViewLifecycleOwner(), this::showAddToCartDialog);
        viewModel.getReturnValidate().observe(getViewLifecycleOwner(), this::onReturnValidated);
        viewModel.getRefreshOrders().observe(getViewLifecycleOwner(), this::onOrdersLoaded);
        viewModel.getMoreOrders().observe(getViewLifecycleOwner(), this::appendOrders);
        viewModel.getDeliveryConfirm().observe(getViewLifecycleOwner(), this::onDeliveryConfirmed);
        viewModel.getCartError().observe(getViewLifecycleOwner(), this::onLoadFailed);
        // After-sale rows get no item click, so they never open order detail; other types open
        // OrderDetailActivity with the order code.
        if (!"AFTER_SALE".equals(viewModel.getOrderType())) {
            adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onOrderItemClick(quickAdapter, itemView, position));
        }
        // Each row's click listener hands the clicked view, this fragment and the ViewModel to
        // OrderButtonHandler.
        adapter.setClickListener(v -> onOrderButtonClick(v));
        if (autoRefresh) {
            listController.autoRefresh();
        }
    }

    private void onOrderButtonClick(View v) {
        OrderButtonHandler.handleButtonClick(v, this, viewModel);
    }

    private void onRefresh(RefreshLayout refresh) {
        viewModel.reloadFirstPage();
    }

    private void onLoadMore(RefreshLayout refresh) {
        viewModel.loadNextPage();
    }

    /**
     * Only OrderEntity items navigate, passing orderCode under "KEY_ID".
     */
    private void onOrderItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
        Object object = quickAdapter.getItem(position);
        if (object instanceof OrderEntity) {
            OrderEntity entity = (OrderEntity) object;
            ActivityRouter.create(getActivity(), OrderDetailActivity.class)
                    .putExtra("KEY_ID", entity.orderCode)
                    .start();
        }
    }

    /**
     * Binds one order row; the header text and copy target depend on whether the list type is
     * AFTER_SALE, and unpaid orders before their deadline run a countdown on the holder's mTvTime.
     */
    class OrderListAdapter extends BaseQuickAdapter<OrderEntity, OrderViewHolder> {

        private View.OnClickListener clickListener;

        public OrderListAdapter() {
            super(R.layout.item_my_order_layout);
        }

        @Override
        protected void convert(OrderViewHolder holder, OrderEntity entity) {
            holder.setOnClickListener(clickListener);
            holder.tvDeliveryType.setText(entity.deliveryTypeLabel);
            // 点击复制
            if ("AFTER_SALE".equals(viewModel.getOrderType())) {
                // After-sale rows show the return code without the arrow drawable, and the copy
                // area copies returnCode; a null code shows as empty text.
                holder.mTextOrderId.setText("退单编号：" + (entity.returnCode == null ? "" : entity.returnCode));
                holder.mTextTotalCount.setCompoundDrawables(null, null, null, null);
                ViewClicks.clicks(holder.layoutCopy)
                        .subscribe(v -> copyReturnCode(entity, v));
            } else {
                // Other rows show the order code with a right arrow, and the copy area copies
                // orderCode.
                holder.mTextOrderId.setText("订单编号：" + (entity.orderCode == null ? "" : entity.orderCode));
                Drawable drawable = holder.getDrawable(R.drawable.vector_arrow_right_12dp_525c67);
                holder.mTextTotalCount.setCompoundDrawables(null, null, drawable, null);
                ViewClicks.clicks(holder.layoutCopy)
                        .subscribe(v -> copyOrderCode(entity, v));
            }
            // 状态
            holder.mTextStatus.setText(entity.nowStateStr == null ? "" : entity.nowStateStr);
            // Only WAIT_PAY orders get the separate status colour; all other states use the
            // default colour.
            if ("WAIT_PAY".equals(entity.nowState)) {
                holder.mTextStatus.setTextColor(holder.mTextStatus.getResources().getColor(R.color.color_ff573e));
            } else {
                holder.mTextStatus.setTextColor(holder.mTextStatus.getResources().getColor(com.biz.http.R.color.color_111a2c));
            }
            // 实付金额
            holder.mTotalPrice.setText(PriceFormatter.formatPrice(entity.payableAmount, 14, 14, 20, com.biz.http.R.color.color_111a2c, true));
            holder.setCartItems(entity.orderItems);
            // The spacer line shows only when the order has at least one button; a null or empty
            // list hides it.
            if (entity.displayedButtons != null && entity.displayedButtons.size() != 0) {
                holder.mBottomSpaceLine.setVisibility(View.VISIBLE);
            } else {
                holder.mBottomSpaceLine.setVisibility(View.GONE);
            }
            holder.bind(entity);
            // 待付款且未到期订单展示倒计时
            if ("WAIT_PAY".equals(entity.nowState) && entity.endPayTime > DateUtils.getCurrentTime(holder.mTvTime.getContext())) {
                // Reached only for WAIT_PAY orders whose endPayTime is still later than
                // TimeUtils.currentTime; the total price then takes the highlighted colour.
                holder.mTotalPrice.setTextColor(OrderListFragment.this.getColor(com.biz.http.R.color.color_ff4545));
                if (holder.mTvTime != null) {
                    // Holders are recycled, so the timer is hidden, reset and stopped before
                    // reuse, and the tag records this row's orderCode for onCountDownFinished.
                    holder.mTvTime.setVisibility(View.GONE);
                    holder.mTvTime.resetStyle();
                    holder.mTvTime.setHidden(true);
                    holder.mTvTime.setTag(entity.orderCode);
                    holder.mTvTime.stop();
                    // The countdown runs from now to endPayTime plus 2000, so it finishes after
                    // the recorded deadline and then calls onCountDownFinished with this holder.
                    holder.mTvTime.setSubCountDown(DateUtils.getCurrentTime(holder.mTvTime.getContext())
                            , entity.endPayTime + 2000, () -> onCountDownFinished(holder));
                    // The pay button is found by a view tag equal to R.id.btn_pay; each tick
                    // writes minute and second into its label, e.g. minute 4 and second 59 give
                    // "去付款(4:59)". Without that button the label is left alone.
                    TextView payButton = (TextView) holder.buttonViewHolder.buttonContainer.findViewWithTag(R.id.btn_pay);
                    if (payButton != null) {
                        holder.mTvTime.setOnTickListener((day, hour, minute, second) -> payButton.setText(String.format("去付款(%s:%s)", minute, second)));
                    }
                    holder.mTvTime.start();
                }
            } else {
                // Orders without a live deadline stop any timer left from a recycled holder and
                // clear its tag.
                holder.mTotalPrice.setTextColor(OrderListFragment.this.getColor(com.biz.http.R.color.color_333333));
                if (holder.mTvTime != null) {
                    holder.mTvTime.stop();
                    holder.mTvTime.setTag("");
                    holder.mTvTime.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The tag holds the order code. The first finish for a code records it, shows progress and
         * runs the shared refresh sequence. A later finish for the same code only stops the timer.
         * Progress is hidden again by stopLoading after the list arrives, or by an error.
         */
        private void onCountDownFinished(OrderViewHolder holder) {
            String tag = holder.mTvTime.getTag() == null ? "" : holder.mTvTime.getTag().toString();

            if (countDownTags.contains(tag)) {
                holder.mTvTime.stop();
                return;
            }

            countDownTags.add(tag);
            if (OrderListFragment.this.isPrepared && isVisibleToUser) {
                listController.finishRefresh();
                listController.finishLoadMore();
                listController.getRecyclerView().getLayoutManager().scrollToPosition(0);
                if (UserManager.getInstance().isLoggedIn()) {
                    OrderListFragment.this.setProgressVisible(true);
                    listController.getRefreshLayout().postDelayed(() -> refreshAfterCountDown(), 400L);
                }
            }
        }

        private void refreshAfterCountDown() {
            listController.autoRefresh();
        }

        /**
         * Copies through DensityUtils.copyText with the fragment's context; the clicked view is
         * not used.
         */
        private void copyOrderCode(OrderEntity entity, Object o) {
            AppUtils.copyText(getContext(), entity.orderCode);
        }

        private void copyReturnCode(OrderEntity entity, Object v) {
            AppUtils.copyText(getContext(), entity.returnCode);
        }

        /**
         * Must be set before rows bind, because convert hands it to every holder.
         */
        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Hides progress and shows a dialog: the confirm action goes through the login check to the
     * cart, and the other action only dismisses.
     */
    private void showAddToCartDialog(Boolean cartUpdated) {
        setProgressVisible(false);
        cartDialog = DialogUtil.showCustomDialog(getContext(),
                getResources().getString(R.string.text_add_to_cart),
                getResources().getString(R.string.text_go_to_cart_btn),
                getResources().getString(R.string.text_confirm),
                this::onGoToCartConfirmed, this::dismissCartDialog);
    }

    /**
     * Kept so both dialog callbacks can dismiss the dialog; it is replaced each time
     * showAddToCartDialog runs.
     */
    private ConfirmDialog cartDialog;

    /**
     * The dialog is dismissed at once; openCart runs later from checkLogin's callback.
     */
    private void onGoToCartConfirmed(Object v) {
        UserManager.getInstance().checkLogin(getActivity(), () -> openCart());
        cartDialog.dismiss();
    }

    private void dismissCartDialog(Object o) {
        cartDialog.dismiss();
    }

    private void openCart() {
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    /**
     * A null info only hides progress; otherwise it calls the base showError directly, which skips
     * this class's override that finishes the refresh animations.
     */
    private void onLoadFailed(ErrorInfo info) {
        setProgressVisible(false);
        if (info != null) {
            super.onError(info.message);
        }
    }


    /**
     * A lucky-order promotion opens the success fragment with the order code under "KEY_ID" and
     * the promotion under "KEY_INFO"; without one, only a toast confirms receipt.
     */
    private void onDeliveryConfirmed(ConformDeliveryEntity entity) {
        if (entity.luckyOrderPromotionRspVo != null) {
            ActivityRouter.create().putExtra("KEY_ID", entity.orderCode)
                    .putExtra("KEY_INFO", entity.luckyOrderPromotionRspVo)
                    .startFragment(OrderListFragment.this.getActivity(), ConformDeliverySuccessFragment.class);
        } else {
            ToastUtils.showShort(OrderListFragment.this.getContext(), "确认收货成功！");
        }
    }


    /**
     * A load-more page is appended to the current rows; both animations are finished even if the
     * adapter is missing.
     */
    private void appendOrders(ArrayList<OrderEntity> orders) {
        if (adapter != null) {
            adapter.addData(orders);
        }
        listController.finishRefresh();
        listController.finishLoadMore();
    }

    /**
     * A first page replaces every row and marks the list loaded; progress is hidden 400 ms later
     * through stopLoading.
     */
    private void onOrdersLoaded(ArrayList<OrderEntity> orders) {
        setLoaded(true);
        if (adapter != null) {
            adapter.setNewData(orders);
        }
        listController.finishRefresh();
        listController.finishLoadMore();
        listController.getRefreshLayout().postDelayed(() -> stopLoading(), 400L);
    }

    /**
     * When returnValidate is true, the after-sales form opens for orderCode; otherwise msg is
     * shown in a dialog with a single "确定" button.
     */
    private void onReturnValidated(OrderReturnValidateEntity entity) {
        setProgressVisible(false);
        if (entity.returnValidate) {
            ActivityRouter.create()
                    .putExtra("KEY_ID", entity.orderCode)
                    .startFragment(getActivity(), AfterSalesApplyFragment.class);
        } else {
            DialogUtil.showCustomDialog(getContext(), entity.msg, "确定", null, null, null);
        }
    }


}
