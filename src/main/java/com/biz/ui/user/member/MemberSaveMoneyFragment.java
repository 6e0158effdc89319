/*
 * Shows a member's savings as a pie-chart header above a list of dated savings entries, with two
 * tabs: cumulative (selectedTab 1) and current period (selectedTab 2). onViewCreated fills the
 * profile header and picks the starting tab from the user's member type. It then starts the
 * view-model loads and observes their results. Each result is cached in a summary or detail field,
 * and only the selected tab's results go straight into the shared adapter. Tab clicks rebuild the
 * header and list from those caches, and createPieChartView builds the header for either tab.
 */
package com.biz.ui.user.member;

import android.content.Context;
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
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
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
import com.biz.util.DensityUtils;

/**
 * The avatar, name, tab layouts, adapter, refresh helper and view model used below are not
 * declared here, so they come from BaseMemberSaveMoneyFragment.
 */
public class MemberSaveMoneyFragment extends BaseMemberSaveMoneyFragment {
    @BindView(R.id.iv_member_type)
    AppCompatImageView ivMemberType;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    @BindView(R.id.layout_member_type)
    View layoutMemberType;

    /**
     * 1 means the cumulative tab and 2 the current-period tab; the result callbacks check it to
     * decide whether new data reaches the adapter now or only the caches.
     */
    private int selectedTab = 1;
    /**
     * Latest chart result per tab, kept so a tab switch can rebuild the header without a new
     * request; while still null, the header is drawn with an empty chart and no total.
     */
    private MemberSaveMoneyChartEntity currentSummary;
    private MemberSaveMoneyChartEntity cumulativeSummary;
    /**
     * All converted detail rows received per tab; this class only appends to them, so they grow
     * with every loaded page and are copied into the adapter on a tab switch.
     */
    private List<MemberSaveMoneyEntity> currentDetails = ListUtils.newArrayList();
    private List<MemberSaveMoneyEntity> cumulativeDetails = ListUtils.newArrayList();

    @Override
    public void loadData() {
        // onViewCreated dereferences adapter straight away, so this must have run before it.
        adapter = new MemberSaveMoneyAdapter(this);
    }

    /**
     * Ends any running refresh or load-more animation, then requests the selected tab's list
     * again: the PAID_MEMBER cumulative list for tab 1, the current-period list for tab 2. The
     * results arrive through the observers registered in onViewCreated.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        helper.finishRefresh();
        helper.finishLoadMore();
        if (selectedTab == 1){
            viewModel.loadSaveMoneyList("PAID_MEMBER");
        }else if (selectedTab == 2){
            viewModel.loadSaveMoneyListData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_save_money, container, false);
        // The helper is initialised on the inflated view before ButterKnife binds it;
        // pull-to-refresh is off and only load-more is on.
        helper = new RefreshHelper();
        helper.init(view);
        helper.setLayoutManager(new LinearLayoutManager(getContext()));
        helper.setEnableRefresh(false);
        helper.setEnableLoadMore(true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("PLUS会员省钱计算器");
        // Header and empty view are shown together, so the chart header stays visible even when a
        // tab has no rows.
        adapter.setHeaderAndEmpty(true);
        View emptyView = View.inflate(getContext(), R.layout.item_empty_save_detail_layout, null);
        TextView tvTitle = emptyView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        adapter.setEmptyView(emptyView);

        helper.setAdapter(adapter);
        helper.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Adds an 8dp transparent gap between rows, including one after the last row.
        helper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparentColor)
                .size(DensityUtils.dp2px(8))
                .showLastDivider()
                .build());

        helper.getRecyclerView().setFocusable(false);
        // An empty portrait URL is used when no user info is loaded; the circle-cropped
        // placeholder logo stands in until an image loads.
        String portraitUrl = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().portraitUrl : "";
        Glide.with(avatar).load(ImageUrls.getImageUrl(portraitUrl))
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                .into(avatar);
        tvName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");
        tvDesc.setVisibility(View.GONE);

        String memberType = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().memberType : null;
        // A null member type becomes an empty string so the switch cannot throw; a type matching
        // no case keeps the badge as laid out.
        switch (memberType != null ? memberType : "") {
            case "PAID_MEMBER":
                ivMemberType.setImageResource(R.drawable.ic_member_plus);
                tvMemberType.setTextColor(getColor(R.color.color_703600));
                layoutMemberType.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_4dp_bg);
                break;
            case "PAN_MEMBER":
            case "NORMAL_MEMBER":
            case "ABNORMAL_MEMBER":
            case "INTERNAL_STAFF_MEMBER":
                ivMemberType.setImageResource(R.drawable.ic_member_register);
                tvMemberType.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                layoutMemberType.setBackgroundResource(R.drawable.shape_round_e1e9ff_4dp_bg);
                break;
            case "VIP_MEMBER":
            case "FRANCHISEE_MEMBER":
            case "SVIP_MEMBER":
                // These cases are only reached when memberType was read from non-null user info,
                // so it is dereferenced directly; the svip label picks the svip icon and colour,
                // any other label the vip ones, both on the same dark background.
                if (TextUtils.equals("svip", UserManager.getInstance().getUserInfo().labelName)) {
                    ivMemberType.setImageResource(R.drawable.ic_member_svip);
                    tvMemberType.setTextColor(getColor(R.color.color_f5eaff));
                } else {
                    ivMemberType.setImageResource(R.drawable.ic_member_vip);
                    tvMemberType.setTextColor(getColor(R.color.color_e5b6a1));
                }
                layoutMemberType.setBackgroundResource(R.drawable.shape_211b2e_191621_gradient_4dp_bg);
                break;
        }
        tvMemberType.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getMemberTypeName() : "");

        // Tapping a tab header switches tabs and redraws from the cached data without making a new
        // request.
        ViewClicks.clicks(layoutCumulativeSave).subscribe(o -> showCumulativeDetails(o));
        ViewClicks.clicks(layoutCurrentSave).subscribe(o -> showCurrentDetails(o));

        // The progress indicator is hidden again by the first summary result of the starting tab,
        // in updateCurrentSummary or updateCumulativeSummary.
        setProgressVisible(true);
        // Only PAID_MEMBER users see the current-period tab and start on it, with its chart and
        // list requested and observed; all other users start on the cumulative tab, and no
        // current-period request is made for them here.
        if (TextUtils.equals(memberType, "PAID_MEMBER")) {
            layoutCurrentSave.setVisibility(View.VISIBLE);
            selectCurrentTab();
            viewModel.loadSaveMoneyChartData();
            viewModel.loadSaveMoneyListData();
            viewModel.getSaveMoneyChartData().observe(this, entity -> updateCurrentSummary(entity));
            viewModel.getSaveMoneyListData().observe(this, entity -> appendCurrentDetails(entity));
        } else {
            layoutCurrentSave.setVisibility(View.GONE);
            selectCumulativeTab();
        }

        // The cumulative chart and list are requested with the PAID_MEMBER type for every user and
        // observed whatever the starting tab, so their caches fill even while the current tab is
        // shown.
        viewModel.loadSaveMoneyChart("PAID_MEMBER");
        viewModel.loadSaveMoneyList("PAID_MEMBER");
        viewModel.getSaveMoneyChart().observe(this, entity -> updateCumulativeSummary(entity));
        viewModel.getSaveMoneyList().observe(this, entity -> appendCumulativeDetails(entity));
    }

    /**
     * Rebuilds the header from currentSummary with type 10 and replaces the rows with a copy of
     * currentDetails, so later appends to the cache do not change the adapter's list.
     */
    private void showCurrentDetails(Object o) {
        selectCurrentTab();
        View headerView = createPieChartView(currentSummary, 10);
        adapter.setHeaderView(headerView);
        List<MemberSaveMoneyEntity> dataList = ListUtils.newArrayList();
        dataList.addAll(currentDetails);
        adapter.setNewData(dataList);
    }

    /**
     * Same as showCurrentDetails for the cumulative tab, using type 40 so the header shows the
     * all-time total and the refund-difference block.
     */
    private void showCumulativeDetails(Object o) {
        selectCumulativeTab();
        View headerView = createPieChartView(cumulativeSummary, 40);
        adapter.setHeaderView(headerView);
        List<MemberSaveMoneyEntity> dataList = ListUtils.newArrayList();
        dataList.addAll(cumulativeDetails);
        adapter.setNewData(dataList);
    }

    /**
     * Handles a current-period chart result: it always hides progress, caches a non-null result,
     * shows its start and end dates as the period text, and redraws the header only while tab 2 is
     * selected. A null result keeps the previous cache and text.
     */
    private void updateCurrentSummary(MemberSaveMoneyChartEntity entity) {
        setProgressVisible(false);
        if (entity != null) {
            currentSummary = entity;
            tvCurrentTime.setText(String.format("%s至%s", entity.startDate, entity.endDate));
            if (selectedTab == 2) {
                View headerView = createPieChartView(currentSummary, 10);
                adapter.setHeaderView(headerView);
            }
        }
    }

    /**
     * Converts one page of current-period details into list rows: dateType "1" becomes view type
     * 20, "2" becomes 30, and any other value is dropped, so a page with types 1, 2 and 3 yields
     * two rows. Rows always go into currentDetails and reach the adapter only while tab 2 is
     * selected.
     */
    private void appendCurrentDetails(MemberSaveMoneyListEntity entity) {
        // Loading is ended even for a null page, so the load-more spinner does not keep running.
        helper.finishRefresh();
        helper.finishLoadMore();
        if (entity != null && entity.content != null) {
            List<MemberSaveMoneyEntity> dataList = ListUtils.newArrayList();
            for (MemberSaveMoneyDetailEntity detailEntity : entity.content) {
                MemberSaveMoneyEntity saveMoneyEntity = null;
                if (TextUtils.equals(detailEntity.dateType, "1")) {
                    saveMoneyEntity = new MemberSaveMoneyEntity(20, detailEntity);
                } else if (TextUtils.equals(detailEntity.dateType, "2")) {
                    saveMoneyEntity = new MemberSaveMoneyEntity(30, detailEntity);
                }

                if (saveMoneyEntity != null) {
                    dataList.add(saveMoneyEntity);
                }
            }

            currentDetails.addAll(dataList);
            if (selectedTab == 2) {
                adapter.addData(dataList);
                // Each page appended to the visible tab brings the list back to its first position
                // 500 ms later, instead of keeping the scroll position.
                helper.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.getRecyclerView().scrollToPosition(0);
                    }
                }, 500l);
            }
        }
    }

    /**
     * Handles a cumulative chart result. Progress is hidden here only on tab 1, because on tab 2
     * updateCurrentSummary hides it. The period text runs from the start date to today.
     */
    private void updateCumulativeSummary(MemberSaveMoneyChartEntity entity) {
        if (selectedTab == 1) {
            setProgressVisible(false);
        }
        if (entity != null) {
            cumulativeSummary = entity;
            tvCumulativeTime.setText(String.format("%s至今天", entity.startDate));
            // The click handler captures this result, so tapping the rule text opens the ruleUrl
            // of the entity it was bound with.
            ViewClicks.clicks(tvRule).subscribe(o -> openRuleUrl(entity, o));

            if (selectedTab == 1) {
                View headerView = createPieChartView(cumulativeSummary, 40);
                adapter.setHeaderView(headerView);
            }
        }
    }

    /**
     * Does nothing when the rule URL is null or empty.
     */
    private void openRuleUrl(MemberSaveMoneyChartEntity entity, Object o) {
        if (!TextUtils.isEmpty(entity.ruleUrl)) {
            UrlOpener.open(getContext(), entity.ruleUrl);
        }
    }

    /**
     * Mirror of appendCurrentDetails for the cumulative tab: dateType maps to view types 20 and 30
     * in the same way, rows are always cached in cumulativeDetails, and they are added to the
     * adapter only while tab 1 is selected.
     */
    private void appendCumulativeDetails(MemberSaveMoneyListEntity entity) {
        helper.finishRefresh();
        helper.finishLoadMore();
        if (entity != null && entity.content != null) {
            List<MemberSaveMoneyEntity> dataList = ListUtils.newArrayList();
            for (MemberSaveMoneyDetailEntity detailEntity : entity.content) {
                MemberSaveMoneyEntity saveMoneyEntity = null;
                if (TextUtils.equals(detailEntity.dateType, "1")) {
                    saveMoneyEntity = new MemberSaveMoneyEntity(20, detailEntity);
                } else if (TextUtils.equals(detailEntity.dateType, "2")) {
                    saveMoneyEntity = new MemberSaveMoneyEntity(30, detailEntity);
                }

                if (saveMoneyEntity != null) {
                    dataList.add(saveMoneyEntity);
                }
            }
            cumulativeDetails.addAll(dataList);
            if (selectedTab == 1) {
                adapter.addData(dataList);
                helper.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.getRecyclerView().scrollToPosition(0);
                    }
                }, 500l);
            }
        }
    }

    /**
     * Marks tab 1 as selected and restyles both tab headers: the selected one gets the gradient
     * background, a bold title and brown text, and the other gets the dark background with regular
     * white text.
     */
    public void selectCumulativeTab() {
        selectedTab = 1;
        layoutCumulativeSave.setBackgroundResource(R.drawable.shape_ffe4ab_fffbed_gradient_top_8dp_bg);
        tvCumulativeTitle.getPaint().setFakeBoldText(true);
        tvCumulativeTitle.setTextColor(getResources().getColor(R.color.color_703600));
        tvCumulativeTime.setTextColor(getResources().getColor(R.color.color_703600));

        layoutCurrentSave.setBackgroundResource(R.drawable.shape_corner_211b2e_8dp_no_rightbottom_bg);
        tvCurrentTitle.getPaint().setFakeBoldText(false);
        tvCurrentTitle.setTextColor(getResources().getColor(com.biz.http.R.color.white));
        tvCurrentTime.setTextColor(getResources().getColor(com.biz.http.R.color.white));
    }

    /**
     * Marks tab 2 as selected with the mirror of selectCumulativeTab's styling; both methods must
     * keep restyling the same set of views.
     */
    public void selectCurrentTab() {
        selectedTab = 2;
        layoutCumulativeSave.setBackgroundResource(R.drawable.shape_corner_211b2e_8dp_no_leftbottom_bg);
        tvCumulativeTitle.getPaint().setFakeBoldText(false);
        tvCumulativeTitle.setTextColor(getResources().getColor(com.biz.http.R.color.white));
        tvCumulativeTime.setTextColor(getResources().getColor(com.biz.http.R.color.white));

        layoutCurrentSave.setBackgroundResource(R.drawable.shape_ffe4ab_fffbed_gradient_top_8dp_bg);
        tvCurrentTitle.getPaint().setFakeBoldText(true);
        tvCurrentTitle.setTextColor(getResources().getColor(R.color.color_703600));
        tvCurrentTime.setTextColor(getResources().getColor(R.color.color_703600));
    }

    /**
     * Builds a detached header view for one tab from a chart result. Type 10 shows sumDiscounts;
     * any other type shows sumDiscountsAll, and only type 40 adds the refund-difference block. A
     * null entity gives an empty chart and leaves the total and refund views as laid out.
     */
    public View createPieChartView(MemberSaveMoneyChartEntity entity, int type) {
        BaseViewHolder holder = new BaseViewHolder(View.inflate(getContext(), R.layout.item_member_plus_pie_chart, null));
        // The medium font is read from assets on every call and used for slice labels and the
        // total; getActivity() must be non-null here.
        Typeface fontMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");

        PieChart chart = holder.getView(R.id.pie_chart);
        // Hole and transparent-circle settings draw a ring; rotation and tap highlighting are off,
        // so the header is static apart from the entry animation.
        chart.setExtraOffsets(30f, 10f, 30f, 10f);
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setTransparentCircleRadius(61f);
        chart.setHoleRadius(58f);
        chart.setDrawCenterText(false);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.animateY(1400, Easing.EaseInOutQuad);
        chart.setEntryLabelColor(holder.getColor(com.biz.http.R.color.color_111a2c));
        chart.setCenterTextColor(holder.getColor(R.color.color_703600));
        chart.setDrawEntryLabels(false);
        chart.setEntryLabelTextSize(12f);
        chart.setEntryLabelTypeface(fontMedium);

        List<PieEntry> valueList = new ArrayList<>();
        // Each discount becomes one slice sized by its amount, and the first four also fill legend
        // rows 1 to 4. A fifth or later discount adds a slice but no legend row. For example,
        // three discounts make legend groups 1, 2 and 3 visible.
        if (entity != null && entity.discounts != null) {
            for (int i = 0; i < entity.discounts.size(); i++) {
                valueList.add(new PieEntry(entity.discounts.get(i).discount, entity.discounts.get(i).discountName));
                switch (i) {
                    case 0:
                        holder.getView(R.id.group_legend1).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_legend_name1, entity.discounts.get(i).discountName);
                        holder.setText(R.id.tv_legend_price1, "省￥" + PriceFormatter.formatPrice(entity.discounts.get(i).discount));
                        break;
                    case 1:
                        holder.getView(R.id.group_legend2).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_legend_name2, entity.discounts.get(i).discountName);
                        holder.setText(R.id.tv_legend_price2, "省￥" + PriceFormatter.formatPrice(entity.discounts.get(i).discount));
                        break;
                    case 2:
                        holder.getView(R.id.group_legend3).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_legend_name3, entity.discounts.get(i).discountName);
                        holder.setText(R.id.tv_legend_price3, "省￥" + PriceFormatter.formatPrice(entity.discounts.get(i).discount));
                        break;
                    case 3:
                        holder.getView(R.id.group_legend4).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_legend_name4, entity.discounts.get(i).discountName);
                        holder.setText(R.id.tv_legend_price4, "省￥" + PriceFormatter.formatPrice(entity.discounts.get(i).discount));
                        break;
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(valueList, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        // Colours are assigned to slices by index and repeat after the fourth slice.
        dataSet.setColors(Color.parseColor("#FED55C"), Color.parseColor("#10DE85"), Color.parseColor("#314BF8"), Color.parseColor("#7184FA"));
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        // Values are drawn outside their slices, on connector lines in each slice's colour.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueTextColors(ListUtils.listOf(new Integer[]{holder.getColor(com.biz.http.R.color.color_111a2c)}));

        PieData data = new PieData(dataSet);
        // Each slice value is shown as a saving amount, prefixed the same way as the legend prices
        // and formatted by PriceFormatter.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "省￥" + PriceFormatter.formatPrice(value);
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);
        chart.invalidate();
        // The chart's own legend is off because the layout's legend rows show names and amounts.
        chart.getLegend().setEnabled(false);

        if (entity != null) {
            TextView tvSaveMoney = holder.getView(R.id.tv_save_money);
            // Type 10 picks the current-period sum; any other type picks the all-time sum.
            tvSaveMoney.setText(PriceFormatter.formatPrice(
                    type == 10 ? entity.sumDiscounts : entity.sumDiscountsAll,
                    25, 25,
                    40,
                    R.color.color_703600,
                    fontMedium));
        }
        // The refund-difference block is hidden when expireflag is "0" or the user is
        // FRANCHISEE_MEMBER or SVIP_MEMBER. Flag "1" shows it only for a positive difference, and
        // flag "2" shows a fixed already-refunded tip. Any other flag leaves the block's
        // visibility as laid out.
        if (entity != null && type == 40) {
            String memberType = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().memberType : null;
            if (!TextUtils.equals("0", entity.expireflag)
                    && !TextUtils.equals(memberType, "FRANCHISEE_MEMBER")
                    && !TextUtils.equals(memberType, "SVIP_MEMBER")) {
                if (TextUtils.equals("1", entity.expireflag)) {
                    if (entity.difference > 0) {
                        View layoutReturnPriceDifference = holder.getView(R.id.layout_return_price_difference);
                        TextView tvReturnPriceDifferenceTip = holder.getView(R.id.tv_return_price_difference_tip);
                        View tvApplyReturnPriceDifference = holder.getView(R.id.tv_apply_return_price_difference);

                        layoutReturnPriceDifference.setVisibility(View.VISIBLE);
                        // With expDays 0 or less, only a tip without drawables is shown and
                        // nothing is tappable. With expDays 3, the tip includes 3, the apply
                        // button appears, and a tap opens MemberApplyReturnPriceFragment with
                        // sumDiscounts, moneySum and difference.
                        int leftDays = entity.expDays;
                        if (leftDays <= 0) {
                            tvReturnPriceDifferenceTip.setText("很遗憾未省够开通费，如需退差请联系客服");
                            tvReturnPriceDifferenceTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        } else {
                            tvReturnPriceDifferenceTip.setText(String.format("很遗憾未省够开通费，您可在%d天内", leftDays));
                            tvApplyReturnPriceDifference.setVisibility(View.VISIBLE);
                            ViewClicks.clicks(layoutReturnPriceDifference).subscribe(o -> {
                                ActivityRouter.create()
                                        .putExtra("KEY_KEY", entity.sumDiscounts)
                                        .putExtra("KEY_KEY1", entity.moneySum)
                                        .putExtra("KEY_KEY2", entity.difference)
                                        .putExtra("KEY_TYPE", "PAID_MEMBER")
                                        .startFragment(holder.getContext(), MemberApplyReturnPriceFragment.class);
                            });
                        }
                    } else {
                        // A difference of zero or less hides the block even though the flag is
                        // "1".
                        holder.getView(R.id.layout_return_price_difference).setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals("2", entity.expireflag)) {
                    View layoutReturnPriceDifference = holder.getView(R.id.layout_return_price_difference);
                    TextView tvReturnPriceDifferenceTip = holder.getView(R.id.tv_return_price_difference_tip);

                    layoutReturnPriceDifference.setVisibility(View.VISIBLE);
                    tvReturnPriceDifferenceTip.setText("很遗憾未省够开通费，已为您退差");
                }
            } else {
                holder.getView(R.id.layout_return_price_difference).setVisibility(View.GONE);
            }
        }


        return holder.itemView;
    }
}
