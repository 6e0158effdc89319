/*
 * Two-tab screen for coupons that can no longer be used: one CouponListFragment for "ALREADY_USE"
 * and one for "ALREADY_EXPIRE", each told its status through the "KEY_TYPE" bundle argument.
 * setupViewPager builds the pages, binds them to the TabLayout and opens the tab whose index comes
 * from the host activity's intent. A successful result for request code 901 reloads the first tab.
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

public class CouponTabFragment extends BaseLiveDataFragment<GetCouponViewModel> {
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * Order matches types and titles, so index 0 is the used list and index 1 the expired list.
     */
    protected List<Fragment> fragments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(GetCouponViewModel.class, false, false);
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
        // Same white app bar with status-bar padding as the main coupon screen.
        View appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.setBackgroundResource(R.color.white);
        appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        toolbar.setNavigationOnClickListener(this::onBackClick);

        List<SpanItem> items = ListUtils.newArrayList();
        items.add(new SpanItem.SpanItemBuilder(getString(R.string.text_invalidate_coupon))
                .setAbsoluteSize(16)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .build());
        toolbar.setTitle(SpanUtil.toSpannable(items));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager();
    }


    private void onBackClick(View view) {
        finish();
    }
    protected void setupViewPager() {
        // titles and types must stay the same length and order, since the pager pairs fragments
        // and titles by index.
        ArrayList<String> titles = ListUtils.listOf(new String[]{getString(R.string.text_used), getString(R.string.text_expired)});
        List<String> types = ListUtils.listOf(new String[]{"ALREADY_USE", "ALREADY_EXPIRE"});
        fragments = ListUtils.newArrayList();
        for (String type : types) {
            CouponListFragment fragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_TYPE", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
        // The limit equals the page count (2), so both list fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAnimationCacheEnabled(false);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // Called after setupWithViewPager so the custom tabs replace the ones that call created.
        TabLayoutUtils.setupSimpleTabs(tabLayout, titles, true);

        Intent intent = getBaseActivity().getIntent();
        // The intent's "KEY_TYPE" is read as an int tab index (default 0), unlike the string
        // status the fragments receive under the same key.
        int position = intent.getIntExtra("KEY_TYPE", 0);
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only the first page through loadData; the cast holds because every entry added
        // in setupViewPager is a CouponListFragment.
        if (901 == requestCode && resultCode == Activity.RESULT_OK) {
            CouponListFragment fragment = (CouponListFragment)fragments.get(0);
            fragment.lazyLoad();
        }
    }
}
