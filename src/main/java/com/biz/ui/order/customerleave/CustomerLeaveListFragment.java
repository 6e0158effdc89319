/*
 * Shows one tab of guest-stay orders for a status string passed in the arguments. Each status gets
 * its own view model, keyed by this class name plus the status. The list reloads when the tab
 * becomes visible and when a GuestOrderChangedEvent arrives on EventBus, in both cases by
 * scrolling to the top and calling refreshHelper.autoRefresh 400 ms later if the user is logged
 * in. Pull-to-refresh calls viewModel.refresh, whose result replaces the list, and load-more
 * appends rows. Row buttons go to ButtonClickHandler with this fragment and its view model, and
 * every cancel or agree result reloads the list.
 */
package com.biz.ui.order.customerleave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.event.GuestOrderChangedEvent;
import com.biz.http.R;
import com.biz.model.entity.order.customerleave.CustomerLeaveButtonEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.ui.order.ButtonClickHandler;
import com.biz.util.ActivityRouter;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomerLeaveListFragment extends BaseLazyFragment<CustomerLeaveListViewModel> {

    /**
     * Read from KEY_BOOLEAN in onAttach; when true, onViewCreated starts a refresh as soon as the
     * list is wired.
     */
    private boolean autoRefresh;
    private RefreshHelper refreshHelper;
    private CustomerLeaveListAdapter adapter;
    private Set<String> visitedKeys = new HashSet<>();

    /**
     * Creates a tab that waits for visibility or an event before loading.
     */
    public static CustomerLeaveListFragment newInstance(String keyword) {
        return newInstanceWithAutoRefresh(keyword, false);
    }

    /**
     * The status goes under KEY_TYPE and the auto-refresh flag under KEY_BOOLEAN; onAttach reads
     * both back.
     */
    public static CustomerLeaveListFragment newInstanceWithAutoRefresh(String keyword, boolean autoRefresh) {
        Bundle bundle = new Bundle();
        CustomerLeaveListFragment fragment = new CustomerLeaveListFragment();
        bundle.putString("KEY_TYPE", keyword);
        bundle.putBoolean("KEY_BOOLEAN", autoRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Only a prepared, visible tab reacts. It ends any running indicator and scrolls to the
        // top first, then posts the refresh 400 ms later on the refresh layout so the list is
        // already at the top when it starts.
        if (isPrepared && isVisibleToUser) {
            refreshHelper.finishRefresh();
            refreshHelper.finishLoadMore();
            refreshHelper.getRecyclerView().getLayoutManager().scrollToPosition(0);

            if (UserManager.getInstance().isLoggedIn()) {
                refreshHelper.getRefreshLayout().postDelayed(this::refreshAfterResume, 400);
            }
        }
    }

    @Override
    public void onError(String res) {
        super.onError(res);
        hideLoading();
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
            refreshHelper.finishLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        String status = "";
        if (getArguments() != null) {
            status = getArguments().getString("KEY_TYPE");
            autoRefresh = getArguments().getBoolean("KEY_BOOLEAN", false);
        }
        // Appending the status to the key gives each status tab a separate view model, so tabs do
        // not share their lists.
        initViewModel(CustomerLeaveListViewModel.class, CustomerLeaveListFragment.class.getCanonicalName() + status, true);

        viewModel.setKeyword(status);
        // Registration happens on attach; onViewCreated registers again when onDestroyView has
        // unregistered while the fragment stayed attached.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);

        // The helper is created here rather than in onViewCreated because onVisible and event
        // handling reach it through the layout it wraps.
        refreshHelper = new RefreshHelper();
        refreshHelper.setEnableAutoLoadMore(false);
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. The loaded flag is cleared for every tab. Only a
     * prepared, visible tab reloads at once, using the same scroll-then-delayed-refresh steps as
     * onVisible.
     */
    public void onEventMainThread(GuestOrderChangedEvent event) {
        setLoaded(false);
        if (isVisibleToUser && isPrepared && isVisibleToUser) {
            refreshHelper.finishRefresh();
            refreshHelper.finishLoadMore();
            refreshHelper.getRecyclerView().getLayoutManager().scrollToPosition(0);

            if (UserManager.getInstance().isLoggedIn()) {
                refreshHelper.getRefreshLayout().postDelayed(this::refreshAfterEvent, 400);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the onDestroyView unregister, and the isRegistered check avoids registering
        // twice when onAttach has just done it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        refreshHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is closed as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });

        adapter = new CustomerLeaveListAdapter();
        adapter.setEmptyView(View.inflate(getBaseActivity(), com.sytelio.b2c.R.layout.item_empty_customer_layout, null));
        refreshHelper.setAdapter(adapter);
        refreshHelper.setOnRefreshListener(this::onRefresh);
        refreshHelper.setOnLoadMoreListener(this::onLoadMore);

        // Observers follow the view lifecycle, so a recreated view registers them again without
        // duplicates.
        viewModel.getOrders().observe(getViewLifecycleOwner(), this::onFirstPageLoaded);
        viewModel.getMoreOrders().observe(getViewLifecycleOwner(), this::onMorePageLoaded);
        viewModel.getCancelResult().observe(getViewLifecycleOwner(), this::onCancelResult);
        viewModel.getAgreeResult().observe(getViewLifecycleOwner(), this::onAgreeResult);

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setClickListener(this::onButtonClick);

        // Started after the observers are attached, so the first result is not missed.
        if (autoRefresh) {
            refreshHelper.autoRefresh();
        }
    }

    private void hideLoading() {
        setProgressVisible(false);
    }

    /**
     * Called through the delayed post in onEventMainThread.
     */
    private void refreshAfterEvent() {
        refreshHelper.autoRefresh();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    /**
     * Marks the tab as loaded and replaces the rows. The progress overlay is hidden 400 ms later,
     * after the refresh indicators have finished.
     */
    private void onFirstPageLoaded(ArrayList<CustomerLeaveOrderEntity> list) {
        setLoaded(true);
        if (adapter != null) {
            adapter.setNewData(list);
        }
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        refreshHelper.getRefreshLayout().postDelayed(this::hideLoading, 400);
    }

    /**
     * New rows are appended; only the indicators are stopped here, and the progress overlay is not
     * touched.
     */
    private void onMorePageLoaded(ArrayList<CustomerLeaveOrderEntity> list) {
        if (adapter != null) {
            adapter.addData(list);
        }
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
    }

    /**
     * The Boolean is not read; any cancel result hides progress and reloads the first page.
     */
    private void onCancelResult(Boolean aBoolean) {
        setProgressVisible(false);
        viewModel.refresh();
    }

    /**
     * Same as onCancelResult: the Boolean is ignored and the list reloads.
     */
    private void onAgreeResult(Boolean aBoolean) {
        setProgressVisible(false);
        viewModel.refresh();
    }

    /**
     * The instanceof check skips anything that is not an order. The detail screen receives the
     * guest order code under KEY_ID.
     */
    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        Object obj = adapter1.getItem(position);
        if (obj instanceof CustomerLeaveOrderEntity) {
            CustomerLeaveOrderEntity entity = (CustomerLeaveOrderEntity) obj;
            ActivityRouter.create(getActivity(), CustomerLeaveOrderDetailActivity.class).putExtra("KEY_ID", entity.guestOrderCode).start();
        }
    }

    /**
     * The handler receives the fragment and the view model, so any request it makes reports back
     * through the cancel and agree observers.
     */
    private void onButtonClick(View view) {
        ButtonClickHandler.handleButtonClick(view, this, viewModel);
    }

    /**
     * Called through the delayed post in onVisible.
     */
    private void refreshAfterResume() {
        refreshHelper.autoRefresh();
    }

    /**
     * Left empty because loading is driven by onVisible, EventBus events and the auto-refresh
     * flag.
     */
    @Override
    public void lazyLoad() {

    }

    /**
     * Binds each order row and passes the fragment's button listener to every holder it binds.
     */
    class CustomerLeaveListAdapter extends BaseQuickAdapter<CustomerLeaveOrderEntity, CustomerLeaveViewHolder> {
        private View.OnClickListener clickListener;

        public CustomerLeaveListAdapter() {
            super(com.sytelio.b2c.R.layout.item_customer_leave_layout);
        }

        @Override
        protected void convert(CustomerLeaveViewHolder holder, CustomerLeaveOrderEntity entity) {
            // Set on each bind because holders are recycled and may come from another row.
            holder.setClickListener(clickListener);
            // A null order code shows the label prefix alone rather than the text "null".
            holder.mTextOrderId.setText("客留单号：" + (entity.guestOrderCode == null ? "" : entity.guestOrderCode));
            holder.mTextStatus.setText(entity.stateStr == null ? "" : entity.stateStr);
            // The colour is set in both branches, so a recycled row never keeps the colour of the
            // other state.
            if ("WAIT_CONFIRM".equals(entity.state)) {
                holder.mTextStatus.setTextColor(holder.mTextStatus.getResources().getColor(R.color.color_ff4545));
            } else {
                holder.mTextStatus.setTextColor(holder.mTextStatus.getResources().getColor(R.color.color_333333));
            }
            holder.bindProducts(entity.guestOrderItems);
            List<CustomerLeaveButtonEntity> buttons = entity.buttons;
            // The divider above the button row is hidden when the order has no buttons, whether
            // the list is null or empty.
            if (buttons == null || buttons.size() == 0) {
                holder.mBottomSpaceLine.setVisibility(View.GONE);
            } else {
                holder.mBottomSpaceLine.setVisibility(View.VISIBLE);
            }
            holder.bindOrder(entity);
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

}
