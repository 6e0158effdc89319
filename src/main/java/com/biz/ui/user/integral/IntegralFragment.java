/*
 * Shows the user's point total and a list of point-change records, with a button that opens
 * HisIntegralFragment. On view creation it builds a list with refresh and load-more disabled and
 * observes getFirstRecords and getPointData. It then shows progress and starts loadPoints("ALL");
 * showRecords hides the progress once records arrive.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.IntegralRecordsEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.sytelio.b2c.R;

public class IntegralFragment extends BaseLiveDataFragment<IntegralViewModel> {
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.view_top)
    LinearLayout mViewTop;
    @BindView(R.id.btn_more)
    Button mBtnMore;

    private void onMoreClicked(View v) {
        ActivityRouter.create().startFragment(getBaseActivity(), HisIntegralFragment.class);
    }

    private IntegralAdapter adapter;
    RefreshHelper helper;
    Unbinder unbinder;

    private void showRecords(IntegralRecordsEntity records) {
        setProgressVisible(false);
        // When the records or their list are null, the current list is left unchanged, but
        // progress is still hidden.
        if (records != null && records.memberIntegralChangeVoList != null) {
            adapter.setNewData(records.memberIntegralChangeVoList);
        }
    }

    private void showIntegral(Integer integral) {
        // Concatenating with an empty string turns the Integer into its text form.
        mTvIntegral.setText(integral + "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(IntegralViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutRoot = inflater.inflate(R.layout.fragment_integral_layout, container, false);
        unbinder = ButterKnife.bind(this, layoutRoot);
        return layoutRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("积分");
        helper = new RefreshHelper();
        // Auto refresh is turned off before init and both gestures after it, so the list changes
        // only when the view model delivers data.
        helper.setAutoRefresh(false);
        helper.init(view);
        helper.setEnableRefresh(false);
        helper.setEnableLoadMore(false);
        adapter = new IntegralAdapter();
        helper.setAdapter(adapter);
        helper.setDividerEnabled(false);
        // Clears any items already on the toolbar menu, so this screen shows no actions.
        toolbar.getMenu().clear();
        // The total stays blank until getPointData delivers a value.
        mTvIntegral.setText("");
        mBtnMore.setOnClickListener(v -> onMoreClicked(v));
        viewModel.getFirstRecords().observe(this, this::showRecords);
        viewModel.getPointData().observe(this, this::showIntegral);

        // Progress stays visible until showRecords runs.
        setProgressVisible(true);
        viewModel.loadPoints("ALL");
    }
}
