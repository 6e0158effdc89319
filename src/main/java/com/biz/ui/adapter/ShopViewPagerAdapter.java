/*
 * Pages through a list of depots with one ShopInfoFragment per page, keeping live fragments in
 * step with the depot list and filter text. instantiateItem records the tag FragmentPagerAdapter
 * gives each page's fragment and destroyItem forgets it, so refreshFragment can find a live
 * fragment through the FragmentManager and push its depot and the filter into it. applyFilter
 * refreshes every live page in place, while updateDepots swaps the list and notifies the pager.
 */
package com.biz.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.biz.model.entity.DepotEntity;
import com.biz.ui.home.map.ShopInfoFragment;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Created on the first replaceDepots and reused afterwards; each replacement clears it and
     * copies the new entries in.
     */
    private List<DepotEntity> depots;
    private FragmentManager fragmentManager;
    /**
     * Tags of the fragments currently instantiated, added in instantiateItem and removed in
     * destroyItem.
     */
    private List<String> fragmentTags = new ArrayList<>();
    private String filterText;

    public ShopViewPagerAdapter(FragmentManager fragmentManager, List<DepotEntity> depots, String filterText) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.replaceDepots(depots);
        this.filterText = filterText;
    }

    private void replaceDepots(List<DepotEntity> newDepots) {
        // A null newDepots leaves an empty list rather than a null field.
        if (this.depots == null) {
            this.depots = ListUtils.newArrayList();
            if (newDepots == null) {
                return;
            }
        } else {
            this.depots.clear();
            if (newDepots == null) {
                return;
            }
        }

        this.depots.addAll(newDepots);
    }

    // Same tag format that FragmentPagerAdapter uses for its fragments
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private String findFragmentTag(int position) {
        // Every recorded tag ends with a colon and the item id, so matching that suffix finds the
        // page whatever container id it was built with.
        String suffix = ":" + this.getItemId(position);
        for (String tag : this.fragmentTags) {
            if (tag.endsWith(suffix)) {
                return tag;
            }
        }
        return null;
    }

    public DepotEntity getDepot(int position) {
        DepotEntity depot;
        try {
            // Any failure, such as an out-of-range position, yields null instead of an exception.
            depot = this.depots.get(position);
        } catch (Exception e) {
            depot = null;
        }

        return depot;
    }

    public void refreshFragment(int position) {
        String tag = this.findFragmentTag(position);
        // A page that was never instantiated, or has been destroyed, has no tag and is skipped.
        if (tag == null) {
            return;
        }
        ShopInfoFragment fragment = (ShopInfoFragment)this.fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }

        fragment.updateDepot(this.depots.get(position), this.filterText);
    }

    public void applyFilter(String filterText) {
        this.filterText = filterText;

        // Only pages with live fragments are updated; pages created later get the new filter from
        // getItem.
        for (int i = 0; i < this.getCount(); ++i) {
            this.refreshFragment(i);
        }

    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The tag is rebuilt from the container id and item id exactly as instantiateItem built
        // it.
        this.fragmentTags.remove(makeFragmentName(container.getId(), this.getItemId(position)));
    }

    public void updateDepots(String filterText, List<DepotEntity> depots) {
        this.filterText = filterText;
        this.replaceDepots(depots);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.depots == null ? 0 : this.depots.size();
    }

    public Fragment getItem(int position) {
        // New fragments take the current filter text, so pages created after applyFilter already
        // show it.
        return ShopInfoFragment.newInstance(this.depots.get(position), this.filterText);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The tag is recorded first so refreshFragment can find a fragment the FragmentManager
        // still holds and update it before super reuses it; for a page with no fragment yet, the
        // lookup finds nothing and getItem builds one with current data.
        this.fragmentTags.add(makeFragmentName(container.getId(), this.getItemId(position)));
        this.refreshFragment(position);
        return super.instantiateItem(container, position);
    }
}
