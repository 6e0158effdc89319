package com.biz.ui.user.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.MemberSaveMoneyEntity;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 省钱计算器 (PLUS and paid VIP): the member header (avatar, name), the two summary tabs (this
 * period / cumulative) and the refreshable list of savings. Subclasses make the list's adapter in
 * {@link #loadData()} and inflate and bind the layout.
 */
public abstract class BaseMemberSaveMoneyFragment extends BaseLiveDataFragment<MemberCenterViewModel> {

    ImageView avatar;
    TextView tvName;
    TextView tvDesc;
    View layoutCurrentSave;
    TextView tvCurrentTitle;
    TextView tvCurrentTime;
    View layoutCumulativeSave;
    TextView tvCumulativeTitle;
    TextView tvCumulativeTime;
    TextView tvRule;

    protected BaseQuickAdapter<MemberSaveMoneyEntity, ?> adapter;
    protected RefreshHelper helper;
    protected Unbinder unbinder;

    /** Makes the list's adapter; called once the view model is there. */
    public abstract void loadData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initViewModel(MemberCenterViewModel.class);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
