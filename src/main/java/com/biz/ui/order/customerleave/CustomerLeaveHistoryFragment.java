/*
 * Shows a paged history of guest-stay and pick-up records, with two header labels that open
 * bottom-sheet pickers for depots and products. On view creation the fragment resets the view
 * model's filters to "all" labels with empty ids, registers observers and then asks for the first
 * page and the depot/product lists together. The first-page observer replaces the adapter data and
 * copies the filter names into the header. The load-more observer appends rows, and the
 * depot/product observer caches the lists that the pickers receive in their arguments.
 * Pull-to-refresh is turned off, so loading the next page is the only list gesture.
 */
package com.biz.ui.order.customerleave;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveDepotProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveHistoryEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class CustomerLeaveHistoryFragment extends BaseLiveDataFragment<CustomerLeaveHistoryViewModel> {

    @BindView(R.id.tv_depot)
    TextView tvDepot;
    @BindView(R.id.tv_product)
    TextView tvProduct;

    CustomerLeaveHistoryAdapter adapter;
    Unbinder unbinder;

    private RefreshHelper refreshHelper;

    ArrayList<DepotEntity> depots;
    ArrayList<ProductEntity> products;

    /**
     * Does nothing until onDepotProductLoaded has stored a non-empty depot list, so a tap before
     * the lists arrive is ignored. The picker is added over android.R.id.content and tagged with
     * its class name. commitAllowingStateLoss lets the transaction run even after the activity has
     * saved its state. The parameter is the click event and is not read.
     */
    private void showDepotList(Object o) {
        if (depots != null && depots.size() > 0) {
            BottomDepotListFragment fragment = new BottomDepotListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("KEY_INFO", depots);
            fragment.setArguments(bundle);
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                    .add(android.R.id.content, fragment, BottomDepotListFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Same flow as showDepotList, but for the cached product list; a tap is ignored while that
     * list is null or empty.
     */
    private void showProductList(Object o) {
        if (products != null && products.size() > 0) {
            BottomProductListFragment fragment = new BottomProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("KEY_INFO", products);
            fragment.setArguments(bundle);
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                    .add(android.R.id.content, fragment, BottomProductListFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is keyed by its canonical class name, so there is one shared instance per
        // owner of this screen.
        initViewModel(CustomerLeaveHistoryViewModel.class, CustomerLeaveHistoryViewModel.class.getCanonicalName());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_leave_history_layout, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound header views; binding has to
        // happen here, before onViewCreated touches tvDepot and tvProduct.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_customer_leave_detail);

        refreshHelper = new RefreshHelper();
        refreshHelper.setEnableAutoLoadMore(false);
        refreshHelper.init(view);
        // Only manual load-more is enabled: auto load-more is off before init, and refresh is off
        // after it.
        refreshHelper.setEnableRefresh(false);
        refreshHelper.setEnableLoadMore(true);

        adapter = new CustomerLeaveHistoryAdapter();
        // This layout is shown by the adapter whenever its list is empty, including after a first
        // page with no content.
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_customer_history_layout, null));
        refreshHelper.setAdapter(adapter);

        // Filters are reset before the first request, so loadFirstPage queries with empty depot
        // and product ids; these names reach the header only when the first page arrives.
        viewModel.setDepotName("全部门店");
        viewModel.setDepotId("");
        viewModel.setProductName("全部商品");
        viewModel.setProductId("");

        // The load-more gesture is routed to onRefresh, which fetches the next page.
        refreshHelper.setOnLoadMoreListener(this::onRefresh);

        ViewClicks.clicks(tvDepot).subscribe(this::showDepotList);
        ViewClicks.clicks(tvProduct).subscribe(this::showProductList);

        // Observers are bound to the view lifecycle, so they are removed with the view and
        // re-added on the next onViewCreated.
        viewModel.getFirstPageLive().observe(getViewLifecycleOwner(), this::onFirstPageLoaded);
        viewModel.getMorePageLive().observe(getViewLifecycleOwner(), this::onMorePageLoaded);
        viewModel.getDepotProductLive().observe(getViewLifecycleOwner(), this::onDepotProductLoaded);

        setProgressVisible(true);
        loadData();
    }

    /**
     * Both indicators are stopped before the request, so the spinner does not wait for the
     * response; new rows appear when onMorePageLoaded fires.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.loadMore();
    }

    private void onFirstPageLoaded(ArrayList<CustomerLeaveHistoryEntity> list) {
        // The header labels are refreshed on every first page from the view model's current filter
        // names.
        tvDepot.setText(viewModel.getDepotName());
        tvProduct.setText(viewModel.getProductName());
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        setProgressVisible(false);
        adapter.setNewData(list);
    }

    private void onMorePageLoaded(ArrayList<CustomerLeaveHistoryEntity> list) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        setProgressVisible(false);
        adapter.addData(list);
    }

    /**
     * A null entity keeps any previously cached lists, and the pickers stay closed until non-empty
     * lists arrive.
     */
    private void onDepotProductLoaded(CustomerLeaveDepotProductEntity entity) {
        if (entity != null) {
            depots = entity.depotRespVos;
            products = entity.productRespVos;
        }
    }

    /**
     * The two requests are independent and report on separate LiveData objects, so the page and
     * the picker lists can arrive in either order.
     */
    private void loadData() {
        setProgressVisible(true);
        viewModel.loadFirstPage();
        viewModel.loadDepotProducts();
    }

    /**
     * Inflates item_customer_leave_detail for each row and hands the record to the holder's
     * bindEntity.
     */
    public class CustomerLeaveHistoryAdapter extends BaseQuickAdapter<CustomerLeaveHistoryEntity, CustomerLeaveHistoryViewHolder> {
        public CustomerLeaveHistoryAdapter() {
            super(R.layout.item_customer_leave_detail);
        }

        @Override
        protected void convert(CustomerLeaveHistoryViewHolder holder, CustomerLeaveHistoryEntity entity) {
            holder.bindEntity(entity);
        }
    }

}
