/*
 * Builds the points-centre screen as a pager of the two points pages, with a tab strip tied to it,
 * under the screen's title.
 */
package com.biz.ui.user.integral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.BaseFragment;
import com.biz.base.FragmentAdapter;
import com.biz.util.ListUtils;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

/**
 * 积分商城: two tabs, points exchange (IntegralMallFragment) and points as cash
 * (IntegralMoneyFragment), under the screen's own toolbar.
 */
public class IntegralCenterFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_integral_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_integral_center);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // The page list and the title list are matched by index, so the exchange page carries the
        // exchange title. Using the child fragment manager keeps the pages owned by this fragment.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(),
                ListUtils.listOf(new IntegralMallFragment(), new IntegralMoneyFragment()),
                ListUtils.listOf(getString(R.string.text_integral_exchange), getString(R.string.text_integral_money))));
        // The tabs take their labels from the adapter's page titles, and tabs and pages follow
        // each other both ways.
        tabLayout.setupWithViewPager(viewPager);
    }
}
