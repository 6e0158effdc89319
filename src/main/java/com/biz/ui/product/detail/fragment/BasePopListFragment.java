/*
 * Base for a bottom popup with two vertical lists: a main list and a promotion list. No adapters
 * are set here. Taps on the panel are swallowed, while a tap on the surrounding view, the
 * toolbar's navigation icon or back all remove this fragment. Removal goes through the activity's
 * fragment manager with commitAllowingStateLoss.
 */
package com.biz.ui.product.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.sytelio.b2c.R;

/**
 * A list that pops up from the bottom of the product detail (coupons, promotions), added over the
 * screen at android.R.id.content. Back, the close button or a tap on the dimmed area removes it.
 */
public class BasePopListFragment<VM extends BaseViewModel> extends BaseLiveDataFragment<VM> implements BackPressHandler {

    /** The panel that holds the lists. */
    protected View rootView;
    /**
     * Bound to R.id.list; promotionRecyclerView is bound to R.id.promotion_list. Both get a
     * vertical LinearLayoutManager in onViewCreated.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView promotionRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pop_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(R.id.layout_pop_content);
        recyclerView = view.findViewById(R.id.list);
        promotionRecyclerView = view.findViewById(R.id.promotion_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        promotionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty listener makes the panel consume its taps, so they never reach the outer
        // view's close listener below.
        rootView.setOnClickListener(v -> { });
        // A tap anywhere outside the panel closes the popup the same way back does.
        view.setOnClickListener(v -> onBackPressed());
        // The inherited toolbar can be null when the layout has none, so its navigation icon is
        // wired only if it exists.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public boolean onBackPressed() {
        // When detached there is no activity to remove from, and nothing happens.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
        // Always true, so the back press never goes on to the activity, even when nothing was
        // removed.
        return true;
    }
}
