/*
 * A pager adapter over a fixed list of fragments and titles. Before each page is created, any
 * fragment already stored under that page's tag is removed if it is a different instance, so the
 * page shows the fragment from this adapter's list.
 */
package com.biz.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager pages: a list of fragments with their tab titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;

    private final List<? extends Fragment> fragments;

    private final List<? extends CharSequence> titles;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<? extends CharSequence> titles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A page an earlier adapter left under this position's tag goes, so that this adapter's own page is shown.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentPagerAdapter tags its pages as "android:switcher:" + container id + ":" + item
        // id, and the item id is the position unless it is overridden.
        Fragment old = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
        // super.instantiateItem would reattach whatever fragment it finds under the tag. Removing
        // a foreign one at once means the super call adds getItem(position) instead, even after
        // the state has been saved.
        if (old != null && old != getItem(position)) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If there are fewer titles than fragments, the extra pages get a null title.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
