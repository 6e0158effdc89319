/*
 * Extends the material bottom bar with index-based selection, label and shifting toggles, and
 * two-way syncing with a ViewPager. Once setupWithViewPager runs, the bar's own listener is
 * onItemSelected, which asks the stored selectedListener first and then moves the pager; the
 * pager's page listener selects the matching item back. The pagingFromItem flag stops the two
 * directions from triggering each other. The user listener and the pager may be set in either
 * order, because the stored listener is consulted whichever comes first.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * BottomNavigationView that is addressed by item index, can switch off label animation and
 * shifting, and can drive a ViewPager: selecting an item shows its page and paging selects its
 * item. A listener set with setOnNavigationItemSelectedListener is still told of each selection.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    /**
     * Non-null after setupWithViewPager; it decides whether a user listener goes straight to the
     * bar or through onItemSelected.
     */
    private ViewPager viewPager;
    private OnNavigationItemSelectedListener selectedListener;
    /**
     * True only while onItemSelected moves the pager, so the onPageSelected fired during that move
     * does not select the item again.
     */
    private boolean pagingFromItem;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps the selected menu id to its position, or -1 when no item has that id, as with an empty
     * menu.
     */
    public int getCurrentItem() {
        int selectedId = getSelectedItemId();
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).getItemId() == selectedId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes are ignored; setSelectedItemId goes through the bar's selection
     * listener, so the pager sync runs as for a tap.
     */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(index).getItemId());
        }
    }

    /**
     * Collects item views from the inner menu view, skipping other children, and returns an empty
     * array if no menu view is found.
     */
    public BottomNavigationItemView[] getBottomNavigationItemViews() {
        List<BottomNavigationItemView> views = new ArrayList<>();
        BottomNavigationMenuView menuView = getMenuView();
        if (menuView != null) {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                if (menuView.getChildAt(i) instanceof BottomNavigationItemView) {
                    views.add((BottomNavigationItemView) menuView.getChildAt(i));
                }
            }
        }
        return views.toArray(new BottomNavigationItemView[0]);
    }

    /**
     * Finds the menu view by type among the direct children, taking the first match.
     */
    @Nullable
    private BottomNavigationMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * false: a selected item's label keeps the size of the others instead of growing.
     */
    public void enableAnimation(boolean enable) {
        // true does nothing, so it does not undo an earlier false call.
        if (enable) {
            return;
        }
        for (BottomNavigationItemView itemView : getBottomNavigationItemViews()) {
            List<TextView> labels = new ArrayList<>();
            collectLabels(itemView, labels);
            // Each item's labels all get the smallest size among them: 12 px and 14 px labels both
            // become 12 px, so the selected label no longer grows. An item with no labels is left
            // alone.
            float size = Float.MAX_VALUE;
            for (TextView label : labels) {
                size = Math.min(size, label.getTextSize());
            }
            for (TextView label : labels) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    private static void collectLabels(View view, List<TextView> labels) {
        // Badges are skipped so their text keeps its own size.
        if (view instanceof BadgeView) {
            return;
        }
        if (view instanceof TextView) {
            labels.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }

    /**
     * false: items keep their place when selected instead of moving sideways.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * false: every item shows its label, not only the selected one.
     */
    public void enableShiftingMode(boolean enable) {
        // AUTO leaves label visibility to the bar's default for its item count; LABELED always
        // shows every label.
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    @Override
    public void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        // Stored for onItemSelected and passed straight to the bar only while no pager is set,
        // because after setup the bar's listener must stay onItemSelected.
        selectedListener = listener;
        if (viewPager == null) {
            super.setOnNavigationItemSelectedListener(listener);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any listener on the bar; one set earlier is still consulted through
        // selectedListener.
        super.setOnNavigationItemSelectedListener(this::onItemSelected);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips when the change came from onItemSelected or the item already matches, so
                // no second selection round starts.
                if (!pagingFromItem && getCurrentItem() != position) {
                    setCurrentItem(position);
                }
            }
        });
    }

    private boolean onItemSelected(@NonNull MenuItem item) {
        // The user listener can veto: returning false leaves the item unselected and the pager
        // where it is.
        if (selectedListener != null && !selectedListener.onNavigationItemSelected(item)) {
            return false;
        }
        for (int i = 0; i < getMenu().size(); i++) {
            // Finds the index by identity and moves the pager, without smooth scrolling, only when
            // it shows another page.
            if (getMenu().getItem(i) == item && viewPager != null && viewPager.getCurrentItem() != i) {
                // onPageSelected is called during setCurrentItem, so the flag must be set before
                // the call and reset after it.
                pagingFromItem = true;
                viewPager.setCurrentItem(i, false);
                pagingFromItem = false;
            }
        }
        return true;
    }
}
