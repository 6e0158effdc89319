/*
 * Shows a bottom sheet listing products and lets the user choose one, using the same sheet layout
 * and flow as the depot picker. onAttach fetches CustomerLeaveHistoryViewModel and reads the
 * product list from the arguments. onActivityCreated titles the sheet, animates it in, wires the
 * close handlers and fills the list. A check mark marks the row whose productCode equals the view
 * model's product id. Tapping a row stores that product in the view model, triggers a reload and
 * closes the sheet.
 */
package com.biz.ui.order.customerleave;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BottomProductListFragment extends BaseLiveDataFragment<CustomerLeaveHistoryViewModel> implements BackPressHandler {
    @BindView(R.id.content)
    protected View mContentView;
    @BindView(com.sytelio.b2c.R.id.icon_close)
    View mImgClose;
    @BindView(com.sytelio.b2c.R.id.tv_title)
    TextView mTitle;
    @BindView(com.sytelio.b2c.R.id.recyclerview)
    RecyclerView mRecyclerView;

    Unbinder unbinder;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Taken from the "KEY_INFO" argument. It is null when there are no arguments or the key is
     * absent.
     */
    List<ProductEntity> productList;

    TextCheckAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.sytelio.b2c.R.layout.fragment_depot_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Builds rows from item_text. The selected product is looked up in the view model at each
     * bind, not cached here.
     */
    public class TextCheckAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

        public TextCheckAdapter() {
            super(com.sytelio.b2c.R.layout.item_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ProductEntity item ) {
            TextView textView = helper.getView(butterknife.R.id.text);
            textView.setText(item.productName);
            // TextUtils.equals returns true for two nulls, so with no product id set, a product
            // whose code is null is shown as checked.
            if (TextUtils.equals(viewModel.getProductId(), item.productCode)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getBaseActivity().getResources().getDrawable(com.sytelio.b2c.R.drawable.vector_text_check_12dp), null, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The click handler is attached on every bind, so it always refers to the item bound
            // at that moment.
            ViewClicks.clicks(helper.itemView).subscribe(click -> {
                selectProduct(item, click);
            });
        }

        /**
         * Name and id are stored first so the following reload() sees the new choice. The progress
         * indicator is left visible by this class, and the sheet closes without waiting for the
         * reload.
         */
        private void selectProduct(ProductEntity bean, Object click) {

            viewModel.setProductName(bean.productName);
            viewModel.setProductId(bean.productCode);

            setProgressVisible(true);

            viewModel.loadFirstPage();


            onBackPressed();
        }
    }

    /**
     * Nothing is set for a null or empty list, so the adapter keeps its empty state.
     */
    private void refreshProductList() {
        if (productList != null && productList.size() > 0) {
            adapter.setNewData(productList);
        }
    }


    private void onRootClicked(View view) {
        onBackPressed();
    }

    private void onCloseClicked(Object o) {
        onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTitle.setText("选择商品");

        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out_from_top);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(showAnimation);
        // Any tap on the root view that a child does not consume dismisses the sheet.
        getView().setOnClickListener(this::onRootClicked);
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClicked);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter only exists from this line on, so refreshProductList has to follow it.
        mRecyclerView.setAdapter(adapter = new TextCheckAdapter());

        refreshProductList();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This runs during attach, before onActivityCreated, so the list and view model are in
        // place when the adapter is filled.
        viewModel = initViewModel(CustomerLeaveHistoryViewModel.class, CustomerLeaveHistoryViewModel.class.getCanonicalName(), false);


        if (getArguments() != null) {
            productList = getArguments().getParcelableArrayList("KEY_INFO");
        }
    }

    /**
     * Hides the panel, starts the exit animation and removes this fragment with an alpha_out
     * transition. commitAllowingStateLoss avoids an exception if state was already saved. Returns
     * true to consume the back press.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(hideAnimation);
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. Calling unbind again throws IllegalStateException.
        unbinder.unbind();
    }



}
