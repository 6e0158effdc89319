/*
 * Shows a sheet for choosing a third-party delivery company for one group of a preview order.
 * onAttach takes group type 2 and its depot from the shared BasePreviewViewModel.
 * onActivityCreated plays the enter animation, wires the outside tap, close icon and confirm
 * button, and fills the list from a shallow copy of the group's third-party entries, preselecting
 * the group's current express code. Confirm stores the chosen entry on the group when its delivery
 * type is THRID_TRANSPORT, asks the view model to reset the preview and closes. Every close path
 * goes through onBackPressed, which removes the fragment.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;

/**
 * 详单-第三方配送公司
 */
public class PreviewDeliveryCompanyFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {
    Unbinder unbinder;
    @BindView(com.biz.http.R.id.content)
    protected View mContentView;
    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;

    @BindView(R.id.third_delivery_list)
    RecyclerView thirdRecyclerView;
    /**
     * Holds a clone of the group's third-party list, while onItemSelected reads the group's own
     * list by position.
     */
    DeliveryCompanyAdapter deliveryAdapter;
    /**
     * Group of type 2 from the view model, set in onAttach and written back by onConfirm.
     */
    PreviewOrderInfo deliveryModel;
    /**
     * Depot of that group; when null, the opening-hours line is left unset.
     */
    DepotEntity depot;
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.open_time_tv)
    TextView openTimeTV;

    private Animation exitAnimation;
    private Animation enterAnimation;

    /**
     * Called once from onActivityCreated, after the views are bound and deliveryModel is set.
     */
    public void setupViews() {
        if (depot != null) {
            String beginBusiness = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
            String endBusiness = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
            openTimeTV.setText("门店营业时间："+ beginBusiness + "-" + endBusiness);
        }
        thirdRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        thirdRecyclerView.setFocusableInTouchMode(false);
        thirdRecyclerView.setNestedScrollingEnabled(false);
        deliveryAdapter = new DeliveryCompanyAdapter();
        thirdRecyclerView.setAdapter(deliveryAdapter);
        // A preselection needs a non-empty list and a non-empty express code on the group;
        // otherwise no row starts checked.
        if (deliveryModel.getThirdEntities() != null
                && deliveryModel.getThirdEntities().isEmpty() == false
                &&!TextUtils.isEmpty(deliveryModel.getThirdExpressCode())
        ) {
            deliveryAdapter.selectedCode = deliveryModel.getThirdExpressCode();
        }
        // The adapter gets a clone, so the group's list object is not the adapter's; the clone is
        // shallow, so both share the same entities. A null list becomes an empty one.
        deliveryAdapter.setNewData(deliveryModel.getThirdEntities() == null ?
                ListUtils.newArrayList()
                : (ArrayList<PreviewThirdEntity>)deliveryModel.getThirdEntities().clone()
        );
        deliveryAdapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
    }

    /**
     * Looks the tapped row up by position in the group's own list, so that list must stay in the
     * same order as the adapter's copy; tapping the row that is already selected redraws nothing.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        if (!TextUtils.equals(deliveryAdapter.selectedCode, deliveryModel.getThirdEntities().get(position).expressCode)) {
            deliveryAdapter.selectedCode = deliveryModel.getThirdEntities().get(position).expressCode;
            deliveryAdapter.notifyDataSetChanged();
        }
    }

    private void onOutsideClick(View v) {
        onBackPressed();
    }

    private void onCloseClick(Object o) {
        onBackPressed();
    }

    /**
     * Without a selection it only shows a toast. For THRID_TRANSPORT the first adapter entry with
     * the selected code is stored on the group; other delivery types store nothing but still reset
     * the preview and close.
     */
    private void onConfirm(Object o) {
        if (TextUtils.isEmpty(deliveryAdapter.selectedCode)) {
            ToastUtils.showShort(getActivity(), "请选择快递物流");
        } else {
            switch (deliveryModel.getDeliverType()) {
                case "THRID_TRANSPORT":
                    for (PreviewThirdEntity entity : deliveryAdapter.getData()) {
                        if (TextUtils.equals(entity.expressCode, deliveryAdapter.selectedCode)) {
                            deliveryModel.setThirdExpress(entity);
                            break;
                        }
                    }
                    break;
            }
            setProgressVisible(true);
            viewModel.onPreviewReset();
            onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        enterAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        // The content is made visible before its enter animation starts, and onBackPressed hides
        // it again before the exit animation.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(enterAnimation);

        // A click on the fragment's root view closes the sheet the same way as the close icon.
        getView().setOnClickListener(v -> onOutsideClick(v));
        ViewClicks.clicks(mImgClose).subscribe(o -> onCloseClick(o));
        ViewClicks.clicks(mBtnConfirm).subscribe(o -> onConfirm(o));
        setupViews();

    }

    /**
     * The view model must already hold a group of type 2, since deliveryModel is dereferenced
     * right away for its depot.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);
        deliveryModel = viewModel.findGroupByType(2);
        depot = deliveryModel.getDepot();
    }

    /**
     * Hides the content, starts its exit animation and removes this fragment with a fade;
     * commitAllowingStateLoss lets the removal go through even after the activity state is saved.
     * Always returns true.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(exitAnimation);
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_company_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Keeps one selectedCode. The matching row shows a checked radio button and a bold name in the
     * highlight colour, every other row a plain name in the normal colour, and each row shows its
     * price in full-width parentheses.
     */
    class DeliveryCompanyAdapter extends BaseQuickAdapter<PreviewThirdEntity, BaseViewHolder> {
        String selectedCode;

        public DeliveryCompanyAdapter() {
            super(R.layout.item_third_delivery_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, PreviewThirdEntity item) {
            RadioButton radioButton = helper.getView(R.id.delivery_radio);
            TextView nameTextView = helper.getView(butterknife.R.id.text);
            TextView priceTextView = helper.getView(R.id.tv_price);
            radioButton.setClickable(false);
            // Each radio button carries its row's express code as a tag.
            radioButton.setTag(item.expressCode);
            radioButton.setChecked(TextUtils.equals(item.expressCode, selectedCode));
            nameTextView.setText(item.expressName);
            if (TextUtils.equals(item.expressCode, selectedCode)) {
                nameTextView.setTextColor(PreviewDeliveryCompanyFragment.this.getColor(R.color.color_0063df));
                nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                nameTextView.setTextColor(PreviewDeliveryCompanyFragment.this.getColor(R.color.color_1a1a1a));
                nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            priceTextView.setText("（"+ PriceFormatter.formatPrice(item.amount) + "）");
        }
    }
}
