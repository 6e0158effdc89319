/*
 * Shown after the receipt of an order is confirmed: it reads the order code and the optional
 * sign-in promotion from the hosting activity's intent. The red packet image is shown only when a
 * promotion came with it. onViewClicked picks the action by view id: the red packet adds the
 * sign-in success screen on top, while order detail and comment each open a new screen and close
 * this one.
 */
package com.biz.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseFragment;
import com.biz.model.entity.sign.SignPromotionEntity;
import com.biz.ui.order.comment.CommentAndShowOrderFragment;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.ui.user.sign.SignSuccessFragment;
import com.biz.util.ActivityRouter;
import com.sytelio.b2c.R;

/**
 * 收货成功：查看订单、去评价；有签收红包时点红包领取。
 * The order code comes in "KEY_ID", the sign-in red packet (if any) in "KEY_INFO".
 */
public class TakeDeliveryGoodsFragment extends BaseFragment {

    /**
     * Filled in by ButterKnife.bind in onCreateView and released by unbind in onDestroyView.
     */
    ImageView imagetRedPacket;
    TextView textOrderDetail;
    TextView textComment;

    private Unbinder unbinder;
    private String orderCode;
    private SignPromotionEntity promotionEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_delivery_goods, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_take_delivery_success);
        // Both values come from the activity's intent, not the fragment's arguments; either can be
        // null when the extra is missing.
        orderCode = getActivity().getIntent().getStringExtra("KEY_ID");
        promotionEntity = getActivity().getIntent().getParcelableExtra("KEY_INFO");
        // Without a KEY_INFO extra the red packet is GONE, so its click branch cannot be reached.
        imagetRedPacket.setVisibility(promotionEntity == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Ids that match none of the three branches do nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.imaget_red_packet) {
            Fragment signSuccess = new SignSuccessFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_INFO", promotionEntity);
            signSuccess.setArguments(bundle);
            // The fragment is added over android.R.id.content, not swapped in, so this screen
            // stays underneath; commitAllowingStateLoss avoids an exception if state was already
            // saved.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, signSuccess, SignSuccessFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else if (id == R.id.text_order_detail) {
            ActivityRouter.create(getActivity(), OrderDetailActivity.class).putExtra("KEY_ID", orderCode).start();
            // This screen is finished after the next one starts, so back does not return here; the
            // comment branch does the same.
            finish();
        } else if (id == R.id.text_comment) {
            ActivityRouter.create().putExtra("KEY_ID", orderCode).startFragment(getActivity(), CommentAndShowOrderFragment.class);
            finish();
        }
    }
}
