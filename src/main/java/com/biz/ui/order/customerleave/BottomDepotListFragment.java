/*
 * Shows a bottom sheet listing depots and lets the user pick one. onAttach fetches
 * CustomerLeaveHistoryViewModel and reads the depot list from the arguments. onActivityCreated
 * runs after that: it titles the sheet, slides the content in, wires the dismiss handlers and
 * fills the list. Each row shows a check mark when its depot code equals the view model's current
 * depot id. Tapping a row stores that depot in the view model, asks it to reload and closes the
 * sheet.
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
import com.biz.model.entity.DepotEntity;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BottomDepotListFragment extends BaseLiveDataFragment<CustomerLeaveHistoryViewModel> implements BackPressHandler {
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
     * Read from the "KEY_INFO" argument. It stays null when there are no arguments or no such key.
     */
    List<DepotEntity> depotList;

    TextCheckAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.sytelio.b2c.R.layout.fragment_depot_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Each bind reads the view model's depot id again, so after a selection the check mark follows
     * the value stored in the view model.
     */
    public class TextCheckAdapter extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {

        public TextCheckAdapter() {
            super(com.sytelio.b2c.R.layout.item_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DepotEntity item) {
            TextView textView = helper.getView(butterknife.R.id.text);
            textView.setText(item.depotName);
            // TextUtils.equals counts two nulls as equal. If no depot id is set, a row whose
            // depotCode is also null still gets the check mark.
            if (TextUtils.equals(viewModel.getDepotId(), item.depotCode)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getBaseActivity().getResources().getDrawable(com.sytelio.b2c.R.drawable.vector_text_check_12dp), null, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The listener is set again on every bind. A recycled row view therefore always
            // selects the item it currently shows.
            ViewClicks.clicks(helper.itemView).subscribe(click -> {
                selectDepot(item, click);
            });
        }

        /**
         * The id and name are written before reload() so the reload sees the new depot. The
         * progress indicator turned on here is not turned off in this class. The sheet closes
         * right away instead of waiting for the reload.
         */
        private void selectDepot(DepotEntity bean, Object click) {
            viewModel.setDepotId(bean.depotCode);
            viewModel.setDepotName(bean.depotName);

            setProgressVisible(true);

            viewModel.loadFirstPage();

            onBackPressed();
        }
    }

    /**
     * A null or empty list leaves the adapter untouched, so the sheet shows no rows.
     */
    private void refreshDepotList() {
        if (depotList != null && depotList.size() > 0) {
            adapter.setNewData(depotList);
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

        mTitle.setText("选择门店");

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
        // Taps on the root view that no child consumes, such as the area outside the content
        // panel, dismiss the sheet the same way the close icon does.
        getView().setOnClickListener(this::onRootClicked);
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClicked);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only here, so refreshDepotList must come after this line or it
        // would call a null adapter.
        mRecyclerView.setAdapter(adapter = new TextCheckAdapter());

        refreshDepotList();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onActivityCreated, so viewModel and depotList are already set when
        // the list is filled.
        viewModel = initViewModel(CustomerLeaveHistoryViewModel.class, CustomerLeaveHistoryViewModel.class.getCanonicalName(), false);


        if (getArguments() != null) {
            depotList = getArguments().getParcelableArrayList("KEY_INFO");
        }
    }

    /**
     * Hides and animates out the content, then removes this fragment with an alpha_out exit.
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state. Returning true reports the back press as handled, so the activity does not act on it
     * further.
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
        // Nulls the bound view fields. A second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }



}
