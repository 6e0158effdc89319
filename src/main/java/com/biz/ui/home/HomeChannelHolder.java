/*
 * Shows a row of tabs above a pager of product recommendation pages, one page per channel entry of
 * a home row. bind rebuilds the pages, titles and subtitles from the row, connects the pager to
 * the tabs and then styles the tabs. getCurrentRecyclerView afterwards exposes the list inside the
 * selected page, so bind must run first.
 */
package com.biz.ui.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.base.FragmentAdapter;
import com.biz.model.entity.home.HomeChannelItemEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.ui.product.detail.fragment.ProductRecommendFragment;
import com.biz.util.ListUtils;
import com.biz.util.TabLayoutUtils;
import com.biz.widget.nesterecyclerview.ChildRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.util.List;

public class HomeChannelHolder extends BaseViewHolder {

	@BindView(R.id.channel_tabs)
	public TabLayout mTabLayout;
	@BindView(R.id.viewpager)
	public ViewPager mViewPager;
	private FragmentAdapter pagerAdapter;

	private List<Fragment> fragments;
	private Fragment parentFragment;
	protected List<String> titles;
	public List<String> subtitles;

	/**
	 * Binds the annotated views from itemView and keeps the fragment, whose child fragment manager
	 * hosts the pages.
	 */
	public HomeChannelHolder(View itemView, Fragment fragment) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		parentFragment = fragment;
	}

	private void refreshPager() {
		mViewPager.requestLayout();
	}

	public void bind(HomeLineEntity item) {
		fragments = ListUtils.newArrayList();
		titles = ListUtils.newArrayList();
		subtitles = ListUtils.newArrayList();
		// titles and subtitles grow in step with fragments, so index i of each list describes the
		// same page.
		for (HomeChannelItemEntity entity : item.getContents()) {
			ProductRecommendFragment fragment = new ProductRecommendFragment(entity.Items);
			titles.add(entity.firstTitle);
			subtitles.add(entity.secTitle);
			fragments.add(fragment);
		}
		pagerAdapter = new FragmentAdapter(parentFragment.getChildFragmentManager(), fragments, titles);
		mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		mViewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
		mTabLayout.setupWithViewPager(mViewPager);
		// Runs after setupWithViewPager, which recreates the tabs from the adapter titles and
		// would discard any tab customization made earlier.
		TabLayoutUtils.setupHomeTabs(mTabLayout, titles, subtitles);
		mViewPager.setCurrentItem(0, false);
		// Asks the pager for another layout pass 300 ms after binding.
		mViewPager.postDelayed(() -> refreshPager(), 300);
	}

	public ChildRecyclerView getCurrentRecyclerView() {
		int index = mViewPager.getCurrentItem();
		// The cast holds because bind only adds ProductRecommendFragment pages; calling this
		// before bind fails on the still-null list.
		ProductRecommendFragment recommendFragment = (ProductRecommendFragment) fragments.get(index);
		return (ChildRecyclerView) recommendFragment.getRecyclerView();
	}

}
