/*
 * Shows a member's savings calculator: a header with the user's avatar, masked mobile and
 * member-type badge, then two tabs (cumulative and current period), each with a pie-chart header
 * above a list of savings rows. Chart and list results arrive through the inherited view model,
 * and each observer caches its result in the matching field pair. An observer pushes its result
 * into the shared adapter only when its tab is selected, so a tab switch rebuilds the view from
 * the cache without reloading. The shared tabType decides which tab's data reaches the adapter and
 * which list a pull-to-refresh reloads; only FRANCHISEE_MEMBER users see and load the current tab.
 */
package com.biz.ui.user.member;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.ValueFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberSaveMoneyChartEntity;
import com.biz.model.entity.MemberSaveMoneyDetailEntity;
import com.biz.model.entity.MemberSaveMoneyEntity;
import com.biz.model.entity.MemberSaveMoneyListEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.DensityUtils;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter, helper, viewModel, unbinder and the tab, avatar and rule views are not declared here
 * and so come from BaseMemberSaveMoneyFragment; this class adds only the three badge views below.
 */
public class MemberVipSaveMoneyFragment extends BaseMemberSaveMoneyFragment {

    @BindView(R.id.layout_member_type)
    View layoutMemberType;
    @BindView(R.id.iv_member_type)
    AppCompatImageView ivMemberType;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;

    // 1 = cumulative tab, 2 = current tab
    private int tabType = 1;

    /**
     * Last non-null chart from each source, kept so a tab click can rebuild the pie header at
     * once. Each stays null until its first response, and a header built from null is an empty
     * chart with no total.
     */
    private MemberSaveMoneyChartEntity currentChart;
    private MemberSaveMoneyChartEntity cumulativeChart;

    /**
     * Cached rows for each tab, refilled in place by the list observers. Tab clicks copy them into
     * a new list and observers pass their own fresh list, so the adapter never holds these cache
     * instances.
     */
    private List<MemberSaveMoneyEntity> currentEntries = ListUtils.newArrayList();
    private List<MemberSaveMoneyEntity> cumulativeEntries = ListUtils.newArrayList();

    /**
     * Only creates the adapter that onViewCreated configures and that the observers fill; nothing
     * is fetched here.
     */
    @Override
    public void loadData() {
        adapter = new MemberVipSaveMoneyAdapter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The RefreshHelper is set up on the inflated view before binding. Load-more is off, so
        // onRefresh is the only reload path.
        View view = inflater.inflate(R.layout.fragment_member_vip_save_money, container, false);
        helper = new RefreshHelper();
        helper.init(view);
        helper.setLayoutManager(new LinearLayoutManager(getContext()));

        helper.setEnableLoadMore(false);
        helper.setEnableRefresh(true);

        // Binds this class's badge views and, through the chained base binding, the base class's
        // views; the returned Unbinder is kept on the inherited field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("付费VIP会员省钱计算器");

        // Header and empty view are allowed together so the pie-chart header still shows when a
        // tab has no rows.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_save_detail_layout, null));
        helper.setAdapter(adapter);
        helper.setOnRefreshListener(this::onRefresh);
        // Transparent 8dp dividers, including one after the last item, space the rows apart.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparentColor)
                .size(DensityUtils.dp2px(8.0F))
                .showLastDivider()
                .build();
        helper.addItemDecoration(itemDecoration);
        helper.getRecyclerView().setFocusable(false);

        // With no user info an empty URL is passed on, and the circle-cropped request carries the
        // default logo as its placeholder.
        String avatarUrl = "";
        if (UserManager.getInstance().getUserInfo() != null) {
            avatarUrl = UserManager.getInstance().getUserInfo().portraitUrl;
        }

        com.bumptech.glide.Glide.with(avatar).load(ImageUrls.getImageUrl(avatarUrl))
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo)).into(avatar);

        tvName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");
        tvDesc.setVisibility(View.GONE);

        // Badge style by member type: the four ordinary types share one style, the three VIP-like
        // types pick a look by labelName, PAID_MEMBER has its own, and any other value, including
        // missing user info, keeps the layout defaults. The badge text is set after the switch
        // whatever branch ran.
        switch (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null ? UserManager.getInstance().getUserInfo().memberType : "") {
            case "NORMAL_MEMBER":
            case "PAN_MEMBER":
            case "ABNORMAL_MEMBER":
            case "INTERNAL_STAFF_MEMBER":
                ivMemberType.setImageResource(R.drawable.ic_member_register);
                tvMemberType.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                layoutMemberType.setBackgroundResource(R.drawable.shape_round_e1e9ff_4dp_bg);
                break;
            case "FRANCHISEE_MEMBER":
            case "VIP_MEMBER":
            case "SVIP_MEMBER":
                // labelName, not memberType, picks the look here, so an SVIP_MEMBER whose
                // labelName isn't "svip" gets the VIP icon and colour.
                if (TextUtils.equals("svip", UserManager.getInstance().getUserInfo().labelName)) {
                    ivMemberType.setImageResource(R.drawable.ic_member_svip);
                    tvMemberType.setTextColor(getColor(R.color.color_f5eaff));
                } else {
                    ivMemberType.setImageResource(R.drawable.ic_member_vip);
                    tvMemberType.setTextColor(getColor(R.color.color_e5b6a1));
                }
                layoutMemberType.setBackgroundResource(R.drawable.shape_211b2e_191621_gradient_4dp_bg);
                break;
            case "PAID_MEMBER":
                ivMemberType.setImageResource(R.drawable.ic_member_plus);
                tvMemberType.setTextColor(getColor(R.color.color_703600));
                layoutMemberType.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_4dp_bg);
                break;
            default:
                break;
        }
        tvMemberType.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getMemberTypeName() : "");

        // Tab clicks only swap in cached data; they never start a load.
        ViewClicks.clicks(layoutCumulativeSave).subscribe(this::onCumulativeTabClick);
        ViewClicks.clicks(layoutCurrentSave).subscribe(this::onCurrentTabClick);

        // Shown once here; it is hidden by the first current-tab chart or list to arrive, or by
        // the cumulative chart while the cumulative tab is selected.
        setProgressVisible(true);
        // Franchisee members get the current tab, selected first, together with its chart and list
        // loads and observers; for everyone else that tab is hidden and the cumulative tab is
        // selected.
        if (TextUtils.equals(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().memberType : null, "FRANCHISEE_MEMBER")) {
            layoutCurrentSave.setVisibility(View.VISIBLE);
            selectCurrentTab();
            viewModel.loadSaveMoneyChartData();
            viewModel.loadSaveMoneyListData();
            viewModel.getSaveMoneyChartData().observe(this, this::onCurrentChartChanged);
            viewModel.getSaveMoneyListData().observe(this, this::onCurrentListLoaded);
        } else {
            layoutCurrentSave.setVisibility(View.GONE);
            selectCumulativeTab();
        }

        // The cumulative chart and list are requested for every user with the fixed type
        // FRANCHISEE_MEMBER, whatever the user's own member type.
        viewModel.loadSaveMoneyChart("FRANCHISEE_MEMBER");
        viewModel.loadSaveMoneyList("FRANCHISEE_MEMBER");
        viewModel.getSaveMoneyChart().observe(this, this::onCumulativeChartChanged);
        viewModel.getSaveMoneyList().observe(this, this::onCumulativeListLoaded);

    }

    /**
     * The refresh indicators are stopped at once rather than when data returns. Only the selected
     * tab's list is reloaded, not its chart; the list observer's own finishRefresh calls run again
     * when the result lands.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        helper.finishRefresh();
        helper.finishLoadMore();
        if (tabType == 1) {
            viewModel.loadSaveMoneyList("FRANCHISEE_MEMBER");
        } else if (tabType == 2) {
            viewModel.loadSaveMoneyListData();
        }
    }

    /**
     * Rebuilds the header from cumulativeChart with type 40 and shows a copy of the cached
     * cumulative rows; before the first response this gives an empty chart over an empty list.
     */
    private void onCumulativeTabClick(Object o) {
        selectCumulativeTab();
        View view = createPieChartView(cumulativeChart, 40);
        adapter.setHeaderView(view);

        List<MemberSaveMoneyEntity> allEntries = ListUtils.newArrayList();
        allEntries.addAll(cumulativeEntries);
        adapter.setNewData(allEntries);
    }

    /**
     * Mirror of onCumulativeTabClick for the current period, using currentChart, type 10 and
     * currentEntries.
     */
    private void onCurrentTabClick(Object o) {
        selectCurrentTab();
        View view = createPieChartView(currentChart, 10);
        adapter.setHeaderView(view);

        List<MemberSaveMoneyEntity> allEntries = ListUtils.newArrayList();
        allEntries.addAll(currentEntries);
        adapter.setNewData(allEntries);
    }

    /**
     * A null chart only hides the spinner. Otherwise the chart is cached, the period label is
     * filled from startDate and endDate, and the rule link is wired; the header is rebuilt only
     * while the current tab is selected, else the next tab click uses the cache.
     */
    private void onCurrentChartChanged(MemberSaveMoneyChartEntity chart) {
        setProgressVisible(false);
        if (chart != null) {
            currentChart = chart;
            tvCurrentTime.setText(String.format("%s至%s", chart.startDate, chart.endDate));
            ViewClicks.clicks(tvRule).subscribe(o -> openCurrentRule(chart, o));
            if (tabType == 2) {
                View view = createPieChartView(chart, 10);
                adapter.setHeaderView(view);
            }
        }
    }

    /**
     * Opens the chart's rule page; does nothing when ruleUrl is null or empty.
     */
    private void openCurrentRule(MemberSaveMoneyChartEntity chart, Object o) {
        if (!TextUtils.isEmpty(chart.ruleUrl)) {
            UrlOpener.open(getContext(), chart.ruleUrl);
        }
    }

    /**
     * Maps each detail row by dateType: "1" becomes a row with code 20, "2" one with code 30, and
     * any other value is dropped, so content with dateTypes 1, 2 and 3 yields two rows. A null
     * response or null content leaves both the cache and the adapter as they were.
     */
    private void onCurrentListLoaded(MemberSaveMoneyListEntity entity) {
        setProgressVisible(false);
        helper.finishRefresh();
        helper.finishLoadMore();

        if (entity != null && entity.content != null) {
            List<MemberSaveMoneyEntity> entityList = ListUtils.newArrayList();
            for (MemberSaveMoneyDetailEntity detailEntity : entity.content) {
                if (TextUtils.equals(detailEntity.dateType, "1")) {
                    entityList.add(new MemberSaveMoneyEntity(20, detailEntity));
                } else if (TextUtils.equals(detailEntity.dateType, "2")) {
                    entityList.add(new MemberSaveMoneyEntity(30, detailEntity));
                }
            }
            // The cache is replaced even when the other tab is showing, so a later switch to this
            // tab shows the newest result.
            currentEntries.clear();
            currentEntries.addAll(entityList);
            if (tabType == 2) {
                adapter.setNewData(entityList);
                // Half a second after the data swap the list is scrolled back to the top.
                helper.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.getRecyclerView().scrollToPosition(0);
                    }
                }, 500);
            }
        }
    }

    /**
     * Same pattern as onCurrentChartChanged for the cumulative tab, but the spinner is hidden only
     * while this tab is selected; for franchisees, who start on the current tab, the current-tab
     * data hides it instead. The period label uses only startDate.
     */
    private void onCumulativeChartChanged(MemberSaveMoneyChartEntity chart) {
        if (tabType == 1) {
            setProgressVisible(false);
        }
        if (chart != null) {
            cumulativeChart = chart;
            tvCumulativeTime.setText(String.format("%s至今天", chart.startDate));
            ViewClicks.clicks(tvRule).subscribe(o -> openCumulativeRule(chart, o));

            if (tabType == 1) {
                View view = createPieChartView(chart, 40);
                adapter.setHeaderView(view);
            }
        }
    }

    /**
     * Same check as openCurrentRule, bound to the cumulative chart it was created with.
     */
    private void openCumulativeRule(MemberSaveMoneyChartEntity chart, Object o) {
        if (!TextUtils.isEmpty(chart.ruleUrl)) {
            UrlOpener.open(getContext(), chart.ruleUrl);
        }
    }

    /**
     * Uses the same dateType mapping and caching as onCurrentListLoaded but never touches the
     * spinner.
     */
    private void onCumulativeListLoaded(MemberSaveMoneyListEntity entity) {
        helper.finishRefresh();
        helper.finishLoadMore();

        if (entity != null && entity.content != null) {
            List<MemberSaveMoneyEntity> entityList = ListUtils.newArrayList();
            for (MemberSaveMoneyDetailEntity detailEntity : entity.content) {
                if (TextUtils.equals(detailEntity.dateType, "1")) {
                    entityList.add(new MemberSaveMoneyEntity(20, detailEntity));
                } else if (TextUtils.equals(detailEntity.dateType, "2")) {
                    entityList.add(new MemberSaveMoneyEntity(30, detailEntity));
                }
            }
            cumulativeEntries.clear();
            cumulativeEntries.addAll(entityList);
            if (tabType == 1) {
                adapter.setNewData(entityList);
                helper.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.getRecyclerView().scrollToPosition(0);
                    }
                }, 500);
            }
        }
    }

    /**
     * Sets tabType to 1 and restyles both tab headers; it does not touch the adapter, so callers
     * must push the matching header and rows themselves.
     */
    public void selectCumulativeTab() {
        tabType = 1;
        layoutCumulativeSave.setBackgroundResource(R.drawable.shape_corner_top_8dp_393149_1b1723_gradient_background);
        tvCumulativeTitle.getPaint().setFakeBoldText(true);
        tvCumulativeTitle.setTextColor(getResources().getColor(R.color.color_f8d1bf));
        tvCumulativeTime.setTextColor(getResources().getColor(R.color.color_f8d1bf));

        layoutCurrentSave.setBackground(null);
        tvCurrentTitle.getPaint().setFakeBoldText(false);
        tvCurrentTitle.setTextColor(getResources().getColor(com.biz.http.R.color.color_white_transparent_80));
        tvCurrentTime.setTextColor(getResources().getColor(com.biz.http.R.color.color_white_transparent_80));
    }

    /**
     * Mirror of selectCumulativeTab: tabType 2 lets the current-tab observers update the adapter,
     * and the highlight moves to the current tab.
     */
    public void selectCurrentTab() {
        tabType = 2;
        layoutCumulativeSave.setBackground(null);
        tvCumulativeTitle.getPaint().setFakeBoldText(false);
        tvCumulativeTitle.setTextColor(getResources().getColor(com.biz.http.R.color.color_white_transparent_80));
        tvCumulativeTime.setTextColor(getResources().getColor(com.biz.http.R.color.color_white_transparent_80));

        layoutCurrentSave.setBackgroundResource(R.drawable.shape_corner_top_8dp_393149_1b1723_gradient_background);
        tvCurrentTitle.getPaint().setFakeBoldText(true);
        tvCurrentTitle.setTextColor(getResources().getColor(R.color.color_f8d1bf));
        tvCurrentTime.setTextColor(getResources().getColor(R.color.color_f8d1bf));
    }

    /**
     * Builds the pie chart header; type 10 shows the current period, type 40 the cumulative one.
     */
    public View createPieChartView(MemberSaveMoneyChartEntity chart, int type) {
        // A fresh view is inflated on every call, so each header carries its own chart, animation
        // and click subscriptions, and the font is read from assets each time.
        BaseViewHolder viewHolder = new BaseViewHolder(View.inflate(getContext(), R.layout.item_member_vip_pie_chart, null));
        Typeface typeface = Typeface.createFromAsset(getBaseActivity().getAssets(), "fonts/golos_ui_medium.ttf");
        PieChart pieChart = viewHolder.getView(R.id.pie_chart);
        // A transparent hole with a translucent white ring just outside it (radius 61 against 58
        // percent); rotation and tap highlighting are off, so the chart only displays, and it
        // animates in over 1400 ms.
        pieChart.setExtraOffsets(30, 10, 30, 10);
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setHoleRadius(58f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        pieChart.setEntryLabelColor(viewHolder.getColor(R.color.color_f8d1bf));
        pieChart.setCenterTextColor(viewHolder.getColor(R.color.color_703600));
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setEntryLabelTypeface(typeface);

        List<PieEntry> entries = new ArrayList<>();

        // One slice per discount, but only indexes 0 to 3 fill a legend row; a fifth discount
        // still gets a slice and no legend. Legend groups with no discount keep the visibility set
        // in the layout, so three discounts fill rows 1 to 3 only.
        if (chart != null && chart.discounts != null) {
            for (int i = 0; i < chart.discounts.size(); i++) {
                entries.add(new PieEntry(chart.discounts.get(i).discount, chart.discounts.get(i).discountName));
                switch (i) {
                    case 0:
                        viewHolder.getView(R.id.group_legend1).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_legend_name1, chart.discounts.get(i).discountName);
                        viewHolder.setText(R.id.tv_legend_price1, "省￥" + PriceFormatter.formatPrice(chart.discounts.get(i).discount));
                        break;
                    case 1:
                        viewHolder.getView(R.id.group_legend2).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_legend_name2, chart.discounts.get(i).discountName);
                        viewHolder.setText(R.id.tv_legend_price2, "省￥" + PriceFormatter.formatPrice(chart.discounts.get(i).discount));
                        break;
                    case 2:
                        viewHolder.getView(R.id.group_legend3).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_legend_name3, chart.discounts.get(i).discountName);
                        viewHolder.setText(R.id.tv_legend_price3, "省￥" + PriceFormatter.formatPrice(chart.discounts.get(i).discount));
                        break;
                    case 3:
                        viewHolder.getView(R.id.group_legend4).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_legend_name4, chart.discounts.get(i).discountName);
                        viewHolder.setText(R.id.tv_legend_price4, "省￥" + PriceFormatter.formatPrice(chart.discounts.get(i).discount));
                        break;
                    default:
                        break;
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        // Four slice colours are given; with more than four slices MPAndroidChart reuses them in
        // order.
        dataSet.setColors(
                Color.parseColor("#FED55C"),
                Color.parseColor("#00F7D5"),
                Color.parseColor("#314BF8"),
                Color.parseColor("#7184FA"));
        // Value labels sit outside the slices on connector lines drawn in each slice's own colour,
        // starting at the slice edge.
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setUsingSliceColorAsValueLineColor(true);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueTextColors(ListUtils.listOf(new Integer[]{viewHolder.getColor(R.color.color_f8d1bf)}));

        PieData data = new PieData(dataSet);
        // Percent values are off, so each label is the raw discount amount formatted with the same
        // 省￥ prefix as the legend rows.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "省￥" + PriceFormatter.formatPrice(value);
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(viewHolder.getColor(R.color.color_f8d1bf));

        // The chart is redrawn with its data, and the library legend is turned off because the
        // layout's legend rows replace it.
        pieChart.setData(data);
        pieChart.invalidate();
        pieChart.getLegend()
                .setEnabled(false);

        // The large total comes from sumDiscounts for type 10 and from sumDiscountsAll for any
        // other type, passed with the font to PriceFormatter's styled overload.
        if (chart != null) {
            TextView tvSaveMoney = viewHolder.getView(R.id.tv_save_money);
            tvSaveMoney.setText(
                    PriceFormatter.formatPrice(
                            type == 10 ? chart.sumDiscounts : chart.sumDiscountsAll,
                            25,
                            25,
                            40,
                            R.color.color_f8d1bf,
                            typeface));
        }

        // The price-difference block applies only to the cumulative header and follows expireflag:
        // "0" hides it, "1" shows it only when difference is above zero, "2" shows it with just
        // the tip, and any other value leaves the layout default.
        if (chart != null && type == 40) {
            if (TextUtils.equals("0", chart.expireflag)) {
                viewHolder.getView(R.id.layout_return_price_difference).setVisibility(View.GONE);
            } else if (TextUtils.equals("1", chart.expireflag)) {
                if (chart.difference > 0) {
                    View layoutApplyReturnPriceDifference = viewHolder.getView(R.id.layout_return_price_difference);
                    TextView tvApplyReturnPriceDifferenceTip = viewHolder.getView(R.id.tv_return_price_difference_tip);
                    View tvApplyReturnPriceDifference = viewHolder.getView(R.id.tv_apply_return_price_difference);
                    layoutApplyReturnPriceDifference.setVisibility(View.VISIBLE);

                    // With expDays at zero or below only the tip shows and its drawable is
                    // removed. With days left the apply button appears and a tap on the whole
                    // block opens MemberApplyReturnPriceFragment with sumDiscounts, moneySum,
                    // difference and the type, e.g. expDays 3 with difference 12.5 makes it
                    // clickable.
                    if (chart.expDays <= 0) {
                        tvApplyReturnPriceDifferenceTip.setText(chart.expireTip);
                        tvApplyReturnPriceDifferenceTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        tvApplyReturnPriceDifferenceTip.setText(chart.expireTip);
                        tvApplyReturnPriceDifference.setVisibility(View.VISIBLE);
                        ViewClicks.clicks(layoutApplyReturnPriceDifference).subscribe(o -> ActivityRouter.create()
                                .putExtra("KEY_KEY", chart.sumDiscounts)
                                .putExtra("KEY_KEY1", chart.moneySum)
                                .putExtra("KEY_KEY2", chart.difference)
                                .putExtra("KEY_TYPE", "FRANCHISEE_MEMBER")
                                .startFragment(viewHolder.getActivity(), MemberApplyReturnPriceFragment.class));
                    }
                } else {
                    viewHolder.getView(R.id.layout_return_price_difference).setVisibility(View.GONE);
                }
            } else if (TextUtils.equals("2", chart.expireflag)) {
                viewHolder.getView(R.id.layout_return_price_difference).setVisibility(View.VISIBLE);
                TextView tvApplyReturnPriceDifferenceTip = viewHolder.getView(R.id.tv_return_price_difference_tip);
                tvApplyReturnPriceDifferenceTip.setText(chart.expireTip);
            }
        }

        // The root view is returned for the caller to install as the adapter header.
        return viewHolder.itemView;
    }
}
