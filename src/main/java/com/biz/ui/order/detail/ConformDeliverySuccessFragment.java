/*
 * Screen shown after delivery is confirmed. It reads the order id and a promotion entity from the
 * host activity's intent in onAttach and closes itself in onViewCreated when the promotion is
 * missing. Otherwise it builds a two-column product grid whose full-width header holds three
 * controls. The show button opens the order delivery screen and the continue button opens the
 * comment screen, each with the order id, and both close this screen. The icon overlays
 * SignSuccessFragment carrying the promotion.
 */
package com.biz.ui.order.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseFragment;
import com.biz.model.entity.sign.SignPromotionEntity;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.order.comment.CommentAndShowOrderFragment;
import com.biz.ui.user.sign.SignSuccessFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class ConformDeliverySuccessFragment extends BaseFragment {


    /**
     * Set only by createHeaderView; it stays null if onViewCreated returns early for a missing
     * promotion.
     */
    private DeliverySuccessViewHolder holder;
    private ProductAdapter productAdapter;
    private RefreshHelper refreshHelper;
    private String orderId;
    private SignPromotionEntity promotionEntity;


    private View createHeaderView() {
        // Uses refreshHelper's RecyclerView as the inflate parent, so it must be called after
        // refreshHelper.init.
        View headerView = getLayoutInflater().inflate(R.layout.fragment_conform_delivery_success, refreshHelper.getRecyclerView(), false);
        holder = new DeliverySuccessViewHolder(headerView);
        return headerView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read from the activity intent rather than fragment arguments, and done in onAttach so
        // both values exist before onViewCreated checks them.
        orderId = getActivity().getIntent().getStringExtra("KEY_ID");
        promotionEntity = getActivity().getIntent().getParcelableExtra("KEY_INFO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.biz.http.R.layout.recyclerview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshHelper = new RefreshHelper();
        refreshHelper.init(view);
        setTitle("收货完成");
        // Without a promotion the screen closes before any list setup; the return keeps the
        // remaining setup from running.
        if (promotionEntity==null) {
            finish();
            return;
        }
        RecyclerView recyclerView = refreshHelper.getRecyclerView();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        productAdapter = new ProductAdapter(ListUtils.newArrayList());
        refreshHelper.setAdapter( productAdapter);
        productAdapter.addHeaderView(createHeaderView());
        // Example: position 0 is the header and returns 2, filling the row; each product returns
        // 1, so products sit two per row beneath it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = productAdapter.getItemViewType(position);
                // the header view spans the full row
                if (type == BaseQuickAdapter.HEADER_VIEW) {
                    return 2;
                }
                return 1;
            }
        });
        // Click handlers are wired only once the header holder exists.
        if (holder != null){
            ViewClicks.clicks(holder.showButton).subscribe(tag->this.openDelivery(tag));
            ViewClicks.clicks(holder.goOnShoppingButton).subscribe(tag->this.openComment(tag));
            ViewClicks.clicks(holder.icon).subscribe(tag-> showSignSuccess(tag));
        }
    }


    private void openDelivery(Object tag) {
        ActivityRouter.create().putExtra("KEY_ID", orderId)
                .startFragment(getActivity(), OrderDeliveryFragment.class);
        // Finishing after starting the next screen removes this one, so going back from there does
        // not return here.
        finish();
    }

    private void openComment(Object tag) {
        ActivityRouter.create().putExtra("KEY_ID", orderId)
                .startFragment(getActivity(), CommentAndShowOrderFragment.class);
        finish();
    }
    private void showSignSuccess(Object tag) {
        // The overlay gets the promotion as its argument and is added over android.R.id.content
        // with fade animations, tagged by its simple class name.
        Fragment fragment = new SignSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_INFO", promotionEntity);
        fragment.setArguments(bundle);
        FragmentManager manager = getBaseActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost of the overlay not being restored.
        transaction.add(android.R.id.content, fragment, SignSuccessFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Holds the header's three tappable views, looked up by id from the inflated header.
     */
    static class DeliverySuccessViewHolder{
        ImageView icon;
        TextView showButton;
        TextView goOnShoppingButton;

        DeliverySuccessViewHolder(View view){
            icon = view.findViewById(butterknife.R.id.icon);
            showButton = view.findViewById(R.id.btn_show);
            goOnShoppingButton = view.findViewById(R.id.btn_go_on_shopping);
        }
    }
}
