/*
 * Shows a two-option gender picker and highlights the option the user taps. It sends the choice to
 * UserInfoViewModel.updateSex and closes once the view model reports that the user info was
 * updated. The view model is created in onAttach, before onViewCreated wires the clicks and the
 * observer that use it. The toolbar's navigation icon is removed and back presses are consumed, so
 * the only way off this screen is a successful update.
 */
package com.biz.ui.user.gender;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BackPressHandler;
import com.biz.ui.user.UserInfoViewModel;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * 选择性别
 */
public class GenderFragment extends BaseLiveDataFragment<UserInfoViewModel> implements BackPressHandler
{

    @BindView(R.id.iv_woman)
    AppCompatImageView ivWoman;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.layout_woman)
    LinearLayout layoutWoman;
    @BindView(R.id.iv_man)
    AppCompatImageView ivMan;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.layout_man)
    LinearLayout layoutMan;
    Unbinder unbinder;

    /**
     * Runs for every value that getUserInfoUpdated emits. The value itself is ignored, and any
     * emission closes the screen.
     */
    private void onUserInfoChanged(Object o)
    {
        finish();

    }

    /**
     * Gives the woman option its red border, icon tint and text colour before calling updateSex,
     * so the choice is visible at once. The man option is not touched here.
     */
    private void selectFemale(Object o)
    {
        layoutWoman.setBackgroundResource(R.drawable.shape_corner_9dp_ff4545_border);
        // setImageTintList exists only from API 21. Older devices keep the icon untinted, but the
        // border and text colour still change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ivWoman.setImageTintList(ColorStateList.valueOf(getColor(com.biz.http.R.color.color_ff4545)));
        tvWoman.setTextColor(getColor(com.biz.http.R.color.color_ff4545));

        viewModel.updateSex("FEMALE");
    }

    private void selectMale(Object o)
    {
        layoutMan.setBackgroundResource(R.drawable.shape_corner_9dp_0063df_border);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ivMan.setImageTintList(ColorStateList.valueOf(getColor(R.color.color_0063df)));
        tvMan.setTextColor(getColor(R.color.color_0063df));

        viewModel.updateSex("MALE");
    }

    @Override public void onAttach(Context context)
    {
        super.onAttach(context);
        initViewModel(UserInfoViewModel.class);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_gender, container, false);

        unbinder = ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the bound views once the view is gone. unbind throws if it is called twice, so
        // it must run exactly once for each onCreateView.
        unbinder.unbind();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(R.string.text_perfect_personal_info);
        toolbar.setNavigationIcon(null);

        viewModel.getUpdateResult().observe(this, o -> onUserInfoChanged(o));
        ViewClicks.clicks(layoutWoman).subscribe(o -> selectFemale(o));
        ViewClicks.clicks(layoutMan).subscribe(o -> selectMale(o));
    }

    @Override
    public boolean onBackPressed()
    {
        // 不能按返回键
        return true;
    }
}
