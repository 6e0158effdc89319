/*
 * Shows a panel that slides up with a list of cancel reasons for an order and submits the one the
 * user picks. onAttach reads the reason list and the order code from the arguments and creates the
 * view model. onCreateView inflates and binds the views, and onActivityCreated starts the enter
 * animation, fills the adapter and connects the clicks and the submit result. Confirm sends the
 * code and the chosen reason to the view model. A true result closes the panel, as do the close
 * icon, an outside tap and back.
 */
package com.biz.ui.order.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.ui.order.detail.OrderDetailViewModel;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class OrderCancelCauseFragment extends BaseLiveDataFragment<OrderDetailViewModel> implements BackPressHandler {

    @BindView(com.biz.http.R.id.content)
    View mContentView;
    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    Unbinder unbinder;

    CancelCauseAdapter cancelCauseAdapter;
    private Animation enterAnimation;
    private Animation exitAnimation;

    List<String> cancelCauses;
    String code;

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

        // The panel is made visible before the slide-in starts, so the animation is drawn.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(enterAnimation);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cancelCauseAdapter = new CancelCauseAdapter();
        mRecyclerView.setAdapter(cancelCauseAdapter);
        // When the arguments carried no list, the adapter stays empty, and confirm can only show
        // the prompt.
        if (cancelCauses != null) {
            cancelCauseAdapter.setNewData(cancelCauses);
        }
        // A tap on the root view outside the panel closes the fragment the same way back does.
        getView().setOnClickListener(this::onOutsideClick);
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);
        ViewClicks.clicks(mBtnConfirm).subscribe(this::onConfirmClick);
        // Observed with the fragment as lifecycle owner. Each result hides the progress indicator
        // that confirm showed.
        viewModel.getSubmitResult().observe(this, this::onCancelResult);
    }

    private void onOutsideClick(View v) {
        onBackPressed();
    }

    private void onCloseClick(Object o) {
        onBackPressed();
    }

    private void onConfirmClick(Object o) {
        // With no reason picked, only a short toast prompt appears and nothing is submitted.
        if (TextUtils.isEmpty(cancelCauseAdapter.selectedCause)) {
            ToastUtils.showShort(getActivity(), "请选择取消原因");
            return;
        }
        setProgressVisible(true);
        // code is passed on as read from the arguments, and is null if the arguments held none.
        viewModel.submitAction(code, cancelCauseAdapter.selectedCause);
    }

    private void onCancelResult(Boolean result) {
        setProgressVisible(false);
        // On false the panel stays open, so the user can pick again or close it.
        if (result) {
            onBackPressed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created here, before onActivityCreated observes its submit result.
        initViewModel(OrderDetailViewModel.class, true);
        if (getArguments() != null) {
            Bundle sourceBundle = getArguments();
            // The keys KEY_DATA and KEY_CODE must match the ones the caller put into the arguments
            // bundle.
            cancelCauses = sourceBundle.getStringArrayList("KEY_DATA");
            code = sourceBundle.getString("KEY_CODE");
        }
    }

    @Override
    public boolean onBackPressed() {
        // The panel is hidden and its exit slide starts right before the transaction removes the
        // fragment with a fade-out.
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(exitAnimation);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        // Returning true reports the back press as handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_cancel_cause_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the base teardown. unbinder is set in onCreateView.
        unbinder.unbind();
    }

    class CancelCauseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Text of the reason tapped last, and null until the first tap. Matching is by text, so
         * duplicate reason strings show as checked together.
         */
        public String selectedCause;

        public CancelCauseAdapter() {
            super(R.layout.item_order_cancel_cause);
        }

        @Override
        protected void convert(BaseViewHolder holder, String reason) {
            RadioButton radioButton = (RadioButton) holder.getView(R.id.cause_radio);
            radioButton.setText(reason);
            // The checked state comes only from selectedCause, so recycled rows never keep a stale
            // check.
            radioButton.setChecked(TextUtils.equals(reason, selectedCause));
            // A tap anywhere on the row selects its reason. A new click subscription is made each
            // time the row is bound.
            ViewClicks.clicks(holder.itemView).subscribe(o -> onCauseSelected(reason, o));
        }

        private void onCauseSelected(String cause, Object o) {
            selectedCause = cause;
            // Rebinds every row so the previously chosen radio button unchecks.
            notifyDataSetChanged();
        }
    }
}
