package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * The main tab bar: BottomNavigationView with selection by index, its item views, shifting and
 * label-scaling switches, and a ViewPager kept in step with it.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    private ViewPager viewPager;
    private OnNavigationItemSelectedListener userListener;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentItem() {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return 0;
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(index).getItemId());
        }
    }

    /**
     * The tab views, in menu order.
     */
    public BottomNavigationItemView[] getBottomNavigationItemViews() {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        BottomNavigationItemView[] views = new BottomNavigationItemView[menuView.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = (BottomNavigationItemView) menuView.getChildAt(i);
        }
        return views;
    }

    /**
     * Without animation the selected label keeps the size of the others.
     */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            setItemTextAppearanceActive(getItemTextAppearanceInactive());
        }
    }

    /**
     * Item shifting: the selected item moves sideways when the labels show only on selection.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Shifting mode shows the selected item's label only; otherwise every label shows.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * Swiping the pager selects the tab, and choosing a tab shows its page.
     */
    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        super.setOnNavigationItemSelectedListener(this::onItemSelected);
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        userListener = listener;
        super.setOnNavigationItemSelectedListener(this::onItemSelected);
    }

    private boolean onItemSelected(@NonNull MenuItem item) {
        if (userListener != null && !userListener.onNavigationItemSelected(item)) {
            return false;
        }
        if (viewPager != null) {
            for (int i = 0; i < getMenu().size(); i++) {
                if (getMenu().getItem(i) == item && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i, false);
                }
            }
        }
        return true;
    }
}
