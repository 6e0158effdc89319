/*
 * Abstract base for service-order detail screens. It inflates a fixed detail layout, binds the
 * status header, the scroll container and the next button through ButterKnife, sets a dark status
 * bar and the toolbar title, and then hands control to the subclass's initContent. Subclasses
 * build the scrolling body by calling the add*View methods in the order the sections should
 * appear. Each of those methods inflates one section into mScrollContainer and returns a holder or
 * an inner layout for filling it. The methods rely on the bound fields, so they only work between
 * onCreateView and onDestroyView.
 */
package com.biz.ui.order.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.util.StatusBarDarkMode;
import com.sytelio.b2c.R;

@SuppressLint("RestrictedApi")
public abstract class BaseServiceOrderDetailFragment<Q extends BaseViewModel> extends BaseLiveDataFragment<Q> {
    /**
     * Set in onCreateView so subclasses can reach the inflated layout.
     */
    protected View rootView;
    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, which nulls every bound
     * view field.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_tip)
    TextView tvStatusTip;
    @BindView(R.id.tv_return_num)
    TextView tvReturnNum;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.layout_status)
    ConstraintLayout layoutStatus;
    @BindView(R.id.scollview_container)
    LinearLayout mScrollContainer;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Appends a section at the bottom of the scroll container; each call adds another one, so two
     * calls show two sections.
     */
    public ServiceOrderProblem2ViewHolder addProblemTwoView(){
        View v = getLayoutInflater(null).inflate(R.layout.view_service_order_problom2_layout, mScrollContainer, false);

        mScrollContainer.addView(v);

        return new ServiceOrderProblem2ViewHolder(v);
    }
    public ServiceOrderProblemViewHolder addProblemView(){
        View v = getLayoutInflater(null).inflate(R.layout.view_service_order_problom_layout, mScrollContainer, false);

        mScrollContainer.addView(v);

        return new ServiceOrderProblemViewHolder(v, BaseServiceOrderDetailFragment.this);
    }


    public ServiceOrderProductViewHolder addProductView(){
        View v = getLayoutInflater(null).inflate(R.layout.view_service_order_product_layout, mScrollContainer, false);

        mScrollContainer.addView(v);

        return new ServiceOrderProductViewHolder(v);
    }
    /**
     * Unlike the other add methods, this returns the inner ll_progress layout instead of a holder,
     * so the caller can fill it with progress items.
     */
    public LinearLayout addProgressView(){
        View v = getLayoutInflater(null).inflate(R.layout.view_service_progress_layout, mScrollContainer, false);
        LinearLayout progressLayout = v.findViewById(R.id.ll_progress);
        mScrollContainer.addView(v);
        return progressLayout;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_service_order_detail, container, false);
        // Binding must happen here, before onViewCreated runs initContent, because subclasses use
        // the bound fields there.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        // The title is set before initContent, so a subclass can still change it there.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.text_service_order_detail);

        initContent();
    }

    protected abstract void initContent();

}
