/*
 * Shows delivery-fee tips in a panel that slides up from the bottom, and closes it again. onAttach
 * reads a DeliveryFeeEntity from the arguments. onCreateView inflates the layout and binds the
 * views. onActivityCreated starts the entry animation, wires the close handlers and fills three
 * text views from the tip lists. That lifecycle order guarantees deliveryFee is read before
 * fillTips runs. Every close path goes through onBackPressed, which hides the content, plays the
 * exit animation and removes the fragment.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.http.R;
import com.biz.model.entity.preview.DeliveryFeeEntity;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.util.ViewClicks;

public class PreviewDeliveryFeeFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {

    /**
     * Read from the "KEY_DATA" argument. It stays null when there are no arguments, and then
     * fillTips leaves all three text views as inflated.
     */
    DeliveryFeeEntity deliveryFee;

    @BindView(R.id.content)
    protected View mContentView;

    /** 关闭 */
    @BindView(com.sytelio.b2c.R.id.icon_close)View mImgClose;

    @BindView(com.sytelio.b2c.R.id.tv_register_desc)TextView tvRegister;
    @BindView(com.sytelio.b2c.R.id.tv_plus_desc)TextView tvPlusDesc;
    @BindView(com.sytelio.b2c.R.id.tv_vip_desc)TextView tvVIPDesc;


    /** 入场动画 */
    private Animation inAnimation;
    /** 出场动画 */
    private Animation outAnimation;
    /**
     * Set in onCreateView and released in onDestroyView. The view fields are only valid between
     * those two calls.
     */
    Unbinder unbinder;

    /**
     * Always returns true, so the back press is consumed here. The close icon and taps on the root
     * view reuse this same path.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(outAnimation);

        // An enter animation of 0 means none, and alpha_out fades the fragment as it is removed.
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.alpha_out).remove(PreviewDeliveryFeeFragment.this).commitAllowingStateLoss();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here, because the fragment manager attaches
        // the returned view itself.
        View contentView = inflater.inflate(com.sytelio.b2c.R.layout.fragment_delivery_fee_layout,container,false);
        unbinder = ButterKnife.bind(this,contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out_from_top);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mContentView.startAnimation(inAnimation);
        // A tap on the root view that no child consumes closes the panel, the same as pressing
        // back.
        getView().setOnClickListener(this::onContentClick);

        //关闭按钮点击事件
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);

        fillTips();
    }



    private void onCloseClick(Object o) {
        onBackPressed();
    }


    private void onContentClick(View view) {
        onBackPressed();
    }


    private void fillTips() {
        // Without data there is nothing to show, and the layout's own text stays.
        if(deliveryFee == null) return;
        if (deliveryFee.getNormalTip()!=null){
            StringBuffer stringBuffer = new StringBuffer();
            // Joins the tips with newlines and adds no trailing one. For example, ["a", "b"]
            // becomes "a\nb", and an empty list sets empty text.
            for (int i = 0; i < deliveryFee.getNormalTip().size(); i++) {
                stringBuffer.append(deliveryFee.getNormalTip().get(i));
                if (i!=deliveryFee.getNormalTip().size()-1){
                    stringBuffer.append("\n");
                }

            }
            tvRegister.setText(stringBuffer.toString());
        }

        // Same joining rule as above, applied to the paid-member tips.
        if (deliveryFee.getPaidTip() !=null){
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < deliveryFee.getPaidTip().size(); i++) {
                stringBuffer.append(deliveryFee.getPaidTip().get(i));
                if (i!=deliveryFee.getPaidTip().size()-1){
                    stringBuffer.append("\n");
                }

            }
            tvPlusDesc.setText(stringBuffer.toString());
        }

        // Same joining rule again, applied to the VIP tips.
        if (deliveryFee.getVIPTip()!=null){
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < deliveryFee.getVIPTip().size(); i++) {
                stringBuffer.append(deliveryFee.getVIPTip().get(i));
                if (i!=deliveryFee.getVIPTip().size()-1){
                    stringBuffer.append("\n");
                }
            }
            tvVIPDesc.setText(stringBuffer.toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is obtained before any view exists, so the later lifecycle callbacks can
        // rely on it.
        this.viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);

        if(getArguments() != null){
            deliveryFee = getArguments().getParcelable("KEY_DATA");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind() throws if it is called twice, so this should run only once per
        // created view.
        unbinder.unbind();
    }
}
