/*
 * Confirms a pickup application and shows the new order code taken from the activity's intent.
 * RESULT_OK is set as soon as the view is created, so the calling screen gets it however the user
 * leaves. The only button simply closes the activity. ButterKnife binds the two views, and they
 * are released in onDestroyView.
 */
package com.biz.ui.order.customerleave;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseFragment;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * 提货申请成功: shows the new pickup order's code ("KEY_ID"). The application is made, so leaving
 * this screen either way answers RESULT_OK, and the apply screen and the order detail refresh.
 */
public class TakeGoodsApplySuccessFragment extends BaseFragment {

    /**
     * Filled in by ButterKnife.bind in onCreateView.
     */
    TextView tvOrderCode;
    View btnToDetail;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_goods_apply_success, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_take_goods_apply_success);
        // Set before any user action, so back and the button both return RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        tvOrderCode.setText(getActivity().getIntent().getStringExtra("KEY_ID"));
        // The button only finishes the activity; it does not open a detail screen itself.
        ViewClicks.clicks(btnToDetail).subscribe(o -> finish());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are released after super.onDestroyView returns.
        unbinder.unbind();
    }
}
