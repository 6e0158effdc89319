/*
 * Builds the coupon centre's tab screen. It asks GetCouponViewModel for coupon categories and,
 * when they arrive, creates one GetCouponListFragment per category inside a ViewPager linked to a
 * TabLayout. Each list fragment receives its category code and, when present, that category's
 * already-fetched first page, so it can show it without a request. Request failures appear in a
 * dialog. Both outcomes clear the loading state that loadCategories turned on.
 */
package com.biz.ui.user.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.base.FragmentAdapter;
import com.biz.model.entity.CouponCenterEntity;
import com.biz.util.BizAlertDialog;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DensityUtils;

public class GetCouponTabFragment extends BaseLiveDataFragment<GetCouponViewModel> {
    /**
     * Stays visible until a non-empty category list arrives; an empty or null result leaves it
     * showing with no tabs.
     */
    protected View emptyView;

    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(GetCouponViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity()).setDarkStatusBarMode(true, true);

        View appbar = findViewById(R.id.appbarlayout);
        appbar.setBackgroundResource(com.biz.http.R.color.white);
        // Top padding equal to the status bar height keeps the app bar's content below the status
        // bar.
        appbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The toolbar comes from the base fragment; its navigation button leaves the screen
        // through goBack.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        emptyView = findViewById(R.id.empty_view);

        toolbar.setTitle(R.string.text_discount_coupon_centre);

        viewModel.getErrorMessage().observe(this, this::showError);
        viewModel.getCategories().observe(this, this::onCategoriesLoaded);

        loadCategories();
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void showError(ErrorInfo errorInfo) {
        setProgressVisible(false);

        AlertDialog.Builder dlg = new BizAlertDialog.Builder(getContext());
        // Falls back to a generic message when the error or its text is missing.
        dlg.setMessage(errorInfo != null && !TextUtils.isEmpty(errorInfo.message) ? errorInfo.message : "未知错误！");
        dlg.setPositiveButton(R.string.btn_confirm, (dialog, which) -> dialog.dismiss());
        dlg.show();
    }

    private void onCategoriesLoaded(ArrayList<CouponCenterEntity> categories) {
        setProgressVisible(false);
        setupTabs(categories);
    }

    protected void setupTabs(ArrayList<CouponCenterEntity> categories) {
        if (null == categories || categories.size() == 0) {
            return;
        }
        emptyView.setVisibility(View.GONE);

        List<String> titles = ListUtils.newArrayList();
        List<Fragment> fragments = ListUtils.newArrayList();

        for (CouponCenterEntity info : categories) {
            // Titles and fragments are added in the same order, so tab i shows category i. A null
            // category name gives a blank tab title.
            titles.add(info.categoryName != null ? info.categoryName : "");
            GetCouponListFragment fragment = new GetCouponListFragment();

            Bundle args = new Bundle();
            args.putString("KEY_ID", info.categoryCode);
            // KEY_LIST is only set for a non-empty first page. Without it, the list fragment keeps
            // its default paging and loads the first page itself.
            if (info.firstList != null && info.firstList.content != null && info.firstList.content.size() > 0) {
                args.putParcelableArrayList("KEY_LIST", info.firstList.content);
            }

            fragment.setArguments(args);

            fragments.add(fragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, the ViewPager keeps every category's fragment
        // alive rather than destroying distant ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAnimationCacheEnabled(false);

        tabLayout.setupWithViewPager(viewPager);
        // Up to three tabs share the strip's width; with four or more, the strip scrolls.
        tabLayout.setTabMode(tabLayout.getTabCount() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        TabLayoutUtils.setupTabsWithTint(tabLayout, titles, true, com.biz.http.R.color.color_ff4545);

        // KEY_TYPE from the activity's intent picks the opening tab and defaults to 0. ViewPager
        // clamps an out-of-range index. Any exception here is ignored, leaving the first tab
        // selected.
        try {
            Intent intent = getBaseActivity().getIntent();
            int typeIndex = intent.getIntExtra("KEY_TYPE", 0);
            viewPager.setCurrentItem(typeIndex, false);
        } catch (Exception ignored) {
        }
    }

    public void loadCategories() {
        setProgressVisible(true);

        viewModel.requestCategories();
    }
}
