/*
 * Shows a two-column grid of exchange items for one activity and reloads it whenever the
 * only-exchange toggle or the category filter changes. The arguments supply three things: the
 * event, read in onAttach, and the activity and filter list, read in onViewCreated. Every load
 * combines four values: a depot code, the activity id, onlyExchange and selectedFilterCode.
 * Results arrive through the view model's mall LiveData into showExchanges. The filter popup,
 * resetFilterStyle and onFilterSelected share the header views, and the chosen filter name is kept
 * in layoutFilter's tag. A scroll listener tracks the vertical offset to decide when the
 * return-to-top button shows.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLazyFragment;
import com.biz.event.IntegralMallEvent;
import com.biz.event.ReturnTopEvent;
import com.biz.model.entity.IntegralActivityEntity;
import com.biz.model.entity.IntegralMallEntity;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import com.biz.util.DensityUtils;

// 积分兑换的子fragment
public class IntegralChildFragment extends BaseLazyFragment<IntegralViewModel> {
    @BindView(R.id.layout_only_exchange)
    FrameLayout layoutOnlyExchange;
    @BindView(R.id.tv_only_exchange)
    TextView tvOnlyExchange;
    @BindView(R.id.view_left_click_bg)
    View leftBg;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_right_click_bg)
    View rightBg;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.layout_filter)
    FrameLayout layoutFilter;
    @BindView(R.id.layout_header)
    View layoutHeader;
    /**
     * Filter options from the KEY_KEY1 argument; when the argument is absent this stays null and
     * tapping the filter does nothing.
     */
    ArrayList<IntegralMallEntity.IntegralExchangeFilter> filters;
    Unbinder unbinder;
    IntegralActivityEntity activityEntity;
    ExchangeAdapter adapter;
    /**
     * Optional event from KEY_DATA; when its depotCode is non-empty it replaces the user's current
     * depot in every load.
     */
    IntegralMallEvent event;
    @BindView(R.id.iv_return_top)
    View toTopView;
    /**
     * Vertical scroll in pixels, summed from each onScrolled delta and kept at zero or above;
     * scrollToTop resets it.
     */
    public int scrollOffsetY = 0;
    public int scrollOffsetX = 0;
    RecyclerView.OnScrollListener scrollListener;

    @Override
    public void lazyLoad() {
        // Depot choice: an event with depotCode "D1" loads D1, while a null event or an empty code
        // falls back to UserManager's current depot. This reads activityEntity.id, which is only
        // assigned in onViewCreated, so it depends on that having run first.
        viewModel.loadMallResult(event != null && !TextUtils.isEmpty(event.depotCode) ? event.depotCode : UserManager.getInstance().getDepot().depotCode, activityEntity.id, onlyExchange, selectedFilterCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(IntegralViewModel.class);
        if (getArguments() != null) {
            event = getArguments().getParcelable("KEY_DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutRoot = inflater.inflate(R.layout.fragment_integral_child_layout, container, false);
        unbinder = ButterKnife.bind(this, layoutRoot);
        return layoutRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            activityEntity = getArguments().getParcelable("KEY_INFO");
            filters = getArguments().getParcelableArrayList("KEY_KEY1");
        }
        // Both the layout manager and the spacing decoration use two columns, so changing one
        // means changing the other.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F)));
        adapter = new ExchangeAdapter(2);
        // The empty layout covers the case where showExchanges passes an empty list.
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_integral_empty_layout, null));
        mRecyclerView.setAdapter(adapter);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 600 and then 500 gives 1100, so the button shows;
                // scrolling up 1200 then gives -100, which is clamped to 0 and hides it again.
                scrollOffsetX += dx;
                scrollOffsetY += dy;
                scrollOffsetX = Math.max(scrollOffsetX, 0);
                scrollOffsetY = Math.max(scrollOffsetY, 0);
                toTopView.setVisibility(scrollOffsetY <= 1000 ? View.GONE : View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // A full-width 30dp spacer added as a footer leaves room below the last row.
        Space space = new Space(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(30.0F));
        space.setLayoutParams(params);
        adapter.addFooterView(space);
        // Observing with the fragment as owner ties updates to its lifecycle; every load path ends
        // here.
        viewModel.getMallResult().observe(this, this::showExchanges);
        ViewClicks.clicks(layoutOnlyExchange).subscribe(v -> toggleOnlyExchange(v));
        ViewClicks.clicks(layoutFilter).subscribe(v -> onFilterClicked(v));
        ViewClicks.clicks(toTopView).subscribe(v -> scrollToTop(v));
    }

    private void showExchanges(IntegralMallEntity mallEntity) {
        setProgressVisible(false);
        // Only the prizes of the first exchange group are shown; a null entity, a null list or no
        // groups clears the grid instead.
        if (mallEntity != null && mallEntity.pointExchanges != null && mallEntity.pointExchanges.size() > 0) {
            adapter.setNewData(mallEntity.pointExchanges.get(0).prizes);
        } else {
            adapter.setNewData(ListUtils.newArrayList());
        }
    }

    /**
     * Sent with every load and flipped by each tap on the toggle.
     */
    boolean onlyExchange = false;
    private void toggleOnlyExchange(Object v) {
        onlyExchange = !onlyExchange;
        if (onlyExchange) {
            tvOnlyExchange.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
            tvOnlyExchange.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            layoutOnlyExchange.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_fff2f2, 45));
        } else {
            tvOnlyExchange.setTextColor(getColor(R.color.color_1a1a1a));
            tvOnlyExchange.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            layoutOnlyExchange.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_f5f5f5, 45));
        }

        // The reload keeps the current filter code, so the toggle and the filter apply together.
        setProgressVisible(true);
        viewModel.loadMallResult(event != null && !TextUtils.isEmpty(event.depotCode) ? event.depotCode : UserManager.getInstance().getDepot().depotCode, activityEntity.id, onlyExchange, selectedFilterCode);
    }

    private void onFilterClicked(Object v) {
        if (filters != null) {
            // LinkedHashMap keeps the options in list order for the popup; a repeated name keeps
            // its first position but maps to the last code.
            LinkedHashMap<String, String> filterMap = new LinkedHashMap<>();
            for (IntegralMallEntity.IntegralExchangeFilter f : filters) {
                filterMap.put(f.name, f.code);
            }

            showFilterPopup(filterMap, tvFilter, rightBg, layoutFilter);
        }
    }

    private void scrollToTop(Object v) {
        // Only the vertical offset is reset, since it alone drives the button; ReturnTopEvent is
        // then posted to EventBus subscribers.
        mRecyclerView.scrollToPosition(0);
        scrollOffsetY = 0;
        EventBus.getDefault().post(new ReturnTopEvent());
    }

    /**
     * Filter code looked up from the chosen name; it starts empty until an option is picked.
     */
    String selectedFilterCode = "";

    private void showFilterPopup(Map<String, String> filters, TextView tvFilter, View rightBg, View layoutFilter) {
        // The header switches to its open look: bold text, an up arrow, and the overlay view made
        // visible.
        tvFilter.setTextColor(getColor(R.color.color_1a1a1a));
        tvFilter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_up_666), null);
        layoutFilter.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_f5f5f5, 45));
        rightBg.setVisibility(View.VISIBLE);
        View layoutContent = LayoutInflater.from(getActivity()).inflate(R.layout.integral_filter_pop_layout, null, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width popup as tall as its
        // grid.
        PopupWindow popupWindow = new PopupWindow(layoutContent, -1, -2);
        // With a background set and the popup focusable and outside-touchable, a tap outside
        // dismisses it, and dismissal runs resetFilterStyle.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            resetFilterStyle(tvFilter, rightBg, layoutFilter);
        });

        RecyclerView recyclerView = layoutContent.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The header's current text decides which option is drawn as selected, so matching is done
        // by name.
        IntegralFilterAdapter filterAdapter = new IntegralFilterAdapter(tvFilter.getText().toString());
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setNewData(new ArrayList<>(filters.keySet()));
        // The popup is anchored under layoutHeader and shifted up by 2dp so that it overlaps the
        // header.
        popupWindow.showAsDropDown(layoutHeader, 0, -DensityUtils.dp2px(2.0F));

        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            onFilterSelected(filters, layoutFilter, tvFilter, popupWindow, adapter, view, position);
        });
    }

    private void resetFilterStyle(TextView tvFilter, View rightBg, View layoutFilter) {
        tvFilter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rightBg.setVisibility(View.GONE);
        // The tag holds the filter name set in onFilterSelected. A null or empty tag means nothing
        // has been chosen and restores the grey style; any other value gives the red style with a
        // down arrow.
        boolean isEmpty = TextUtils.isEmpty((String) layoutFilter.getTag());
        if (!isEmpty) {
            tvFilter.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
            tvFilter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_ff4545), null);
            layoutFilter.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_fff2f2, 45));
        } else {
            tvFilter.setTextColor(getColor(R.color.color_1a1a1a));
            tvFilter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_666), null);
            layoutFilter.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_f5f5f5, 45));
        }
    }

    private void onFilterSelected(Map<String, String> filters, View layoutFilter, TextView tvFilter, PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int position) {
        // Positions index the adapter's list, which was built from this map's keys, so the name
        // lookup below always finds a code.
        String filterName = (String) adapter.getData().get(position);
        selectedFilterCode = filters.get(filterName);
        // The tag must be set before dismiss runs below, because the dismiss listener reads it and
        // swaps the up arrow set here for the red down-arrow style.
        layoutFilter.setTag(filterName);
        tvFilter.setText(filterName);
        tvFilter.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
        tvFilter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_up_666), null);
        layoutFilter.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_fff2f2, 45));
        popupWindow.dismiss();
        // The reload keeps the current onlyExchange flag together with the new code.
        setProgressVisible(true);
        viewModel.loadMallResult(event != null && !TextUtils.isEmpty(event.depotCode) ? event.depotCode : UserManager.getInstance().getDepot().depotCode, activityEntity.id, onlyExchange, selectedFilterCode);
    }
}
