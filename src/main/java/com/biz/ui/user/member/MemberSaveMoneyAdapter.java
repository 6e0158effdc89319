/*
 * Binds a member savings list that mixes four row types, chosen by each entity's item type. Types
 * 10 and 40 share a donut pie chart of the member's discounts, with up to four legend rows and a
 * savings total; type 40 also shows a refund-of-difference notice driven by expireflag. Types 20
 * (orders, with up to three product thumbnails) and 30 (coupons) each hold a nested four-column
 * grid of discount details, which the user opens or closes by tapping the savings row. Layout ids
 * live in a private SparseArray that onCreateDefViewHolder reads. Expanded state is kept in an
 * identity set, so it survives view recycling.
 */
package com.biz.ui.user.member;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberSaveMoneyEntity;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.GridDividerItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class MemberSaveMoneyAdapter extends BaseMultiItemQuickAdapter<MemberSaveMoneyEntity, BaseViewHolder> {

    /**
     * Maps item type to layout resource. It is created lazily in addItemType, not at declaration,
     * and it is the only place where the type-to-layout mapping is stored.
     */
    private SparseArray<Integer> layoutIds;
    /**
     * Entities whose detail grid is open. Membership is by reference, not equals, so an entity
     * replaced by a new instance, for example after the list is reloaded, shows closed again.
     */
    private final Set<MemberSaveMoneyEntity> expandedItems = Collections.newSetFromMap(new IdentityHashMap<>());
    BaseFragment fragment;

    public MemberSaveMoneyAdapter(BaseFragment fragment) {
        super(ListUtils.newArrayList());
        addItemType(10, R.layout.item_member_plus_pie_chart);
        addItemType(40, R.layout.item_member_plus_pie_chart);
        addItemType(20, R.layout.item_order_save_money);
        addItemType(30, R.layout.item_coupon_save_money);
        this.fragment=fragment;
    }

    /**
     * Returns -404 for a type that was never registered; onCreateDefViewHolder only uses the
     * result for types 10, 20, 30 and 40, which the constructor registers.
     */
    private int getLayoutId(int type) {
        return layoutIds.get(type, -404);
    }

    /**
     * Does not call super, so the base adapter's own type-to-layout table gets no entries here,
     * and inflating these types depends on onCreateDefViewHolder below.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSaveMoneyEntity item) {
        switch (item.getItemType()) {
            case 10:
            case 40:
                // The typeface is loaded from assets on every bind of a chart row and is used for
                // both the slice labels and the savings total.
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
                PieChart chart = helper.getView(R.id.pie_chart);
                // The extra offsets of 30 left and right and 10 top and bottom shrink the pie
                // inside its view, leaving space for the outside value labels and their lines.
                chart.setExtraOffsets(30.f, 10.f, 30.f, 10.f);
                chart.setUsePercentValues(false);
                chart.getDescription().setEnabled(false);
                chart.setDrawHoleEnabled(true);
                chart.setHoleColor(Color.TRANSPARENT);
                chart.setTransparentCircleColor(Color.WHITE);
                chart.setTransparentCircleAlpha(110);
                // A 58% hole inside a 61% translucent white circle draws the pie as a ring with a
                // thin translucent edge.
                chart.setTransparentCircleRadius(61f);
                chart.setHoleRadius(58f);
                chart.setDrawCenterText(false);
                // Rotation and tap highlighting are off, so touching the chart changes nothing.
                chart.setRotationEnabled(false);
                chart.setHighlightPerTapEnabled(false);
                // animateY is called on every bind, so the chart replays its 1400 ms reveal
                // whenever the row is rebound.
                chart.animateY(1400, Easing.EaseInOutQuad);
                chart.setEntryLabelColor(helper.getColor(com.biz.http.R.color.color_111a2c));
                chart.setCenterTextColor(helper.getColor(R.color.color_703600));
                chart.setDrawEntryLabels(false);//设置不显示名字
                chart.setEntryLabelTextSize(12f);
                chart.setEntryLabelTypeface(typeface);

                // One slice per discount, in list order. Only indices 0 to 3 have legend rows in
                // the layout, so a fifth or later discount still gets a slice but no legend entry;
                // with the four colors set below, the chart cycles them, so a fifth slice reuses
                // the first color.
                List<PieEntry> entries = new ArrayList<>();
                // If item or its discounts list is null, the data set stays empty and the chart
                // draws no slices, and the legend groups are not touched.
                if (item.item != null) {
                    if (item.item.discounts != null) {
                        for (int i = 0; i < item.item.discounts.size(); i++) {
                            entries.add(new PieEntry(item.item.discounts.get(i).discount, item.item.discounts.get(i).discountName));
                            switch (i) {
                                case 0:
                                    // A legend group is only ever made visible here; its name and
                                    // amount match the slice at the same index.
                                    helper.getView(R.id.group_legend1).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.tv_legend_name1, item.item.discounts.get(i).discountName);
                                    helper.setText(R.id.tv_legend_price1, "省￥" + PriceFormatter.formatPrice(item.item.discounts.get(i).discount));
                                    break;
                                case 1:
                                    helper.getView(R.id.group_legend2).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.tv_legend_name2, item.item.discounts.get(i).discountName);
                                    helper.setText(R.id.tv_legend_price2, "省￥" + PriceFormatter.formatPrice(item.item.discounts.get(i).discount));
                                    break;
                                case 2:
                                    helper.getView(R.id.group_legend3).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.tv_legend_name3, item.item.discounts.get(i).discountName);
                                    helper.setText(R.id.tv_legend_price3, "省￥" + PriceFormatter.formatPrice(item.item.discounts.get(i).discount));
                                    break;
                                case 3:
                                    helper.getView(R.id.group_legend4).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.tv_legend_name4, item.item.discounts.get(i).discountName);
                                    helper.setText(R.id.tv_legend_price4, "省￥" + PriceFormatter.formatPrice(item.item.discounts.get(i).discount));
                                    break;
                            }
                        }
                    }
                }

                // The label is empty because the chart's own legend is turned off below, and the
                // four legend rows in the layout take its place.
                PieDataSet dataSet = new PieDataSet(entries, "");

                dataSet.setSliceSpace(0.0F);

                dataSet.setSelectionShift(0f);

                // 给每一块上色
                dataSet.setColors(Color.parseColor("#FED55C"), Color.parseColor("#10DE85"), Color.parseColor("#314BF8"), Color.parseColor("#7184FA"));

                // With values placed outside the slices, each connector line starts at the slice
                // edge (100% offset), is drawn in two parts of 0.3 each and takes its slice's
                // color.
                dataSet.setValueLinePart1OffsetPercentage(100f);

                dataSet.setValueLinePart1Length(0.3f);
                dataSet.setValueLinePart2Length(0.3f);
                dataSet.setUsingSliceColorAsValueLineColor(true);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                dataSet.setValueTextColors(ListUtils.listOf(helper.getColor(com.biz.http.R.color.color_111a2c)));

                PieData data = new PieData(dataSet);

                // Slice labels show the raw discount amount after the savings prefix, not a
                // percentage, in line with setUsePercentValues(false) above; a slice of 12.5 shows
                // the prefix followed by PriceFormatter's form of 12.5.
                data.setValueFormatter(new ValueFormatter() {

                    @Override
                    public String getFormattedValue(float value) {
                        return "省￥" + PriceFormatter.formatPrice(value);
                    }
                });

                data.setValueTextSize(11f);
                // Set on the PieData after the data set's own value color, this applies black to
                // every data set and replaces the color list set above.
                data.setValueTextColor(Color.BLACK);

                chart.setData(data);
                chart.invalidate();
                Legend legend = chart.getLegend();
                legend.setEnabled(false);

                // Type 10 shows sumDiscounts and type 40 shows sumDiscountsAll, drawn through
                // PriceFormatter's styled overload with color_703600 and the chart's typeface.
                if (item.item != null) {
                    ((TextView) helper.getView(R.id.tv_save_money)).setText(PriceFormatter.formatPrice(
                            item.getItemType() == 10 ? item.item.sumDiscounts : item.item.sumDiscountsAll,
                            25, 25, 40, R.color.color_703600, typeface));
                }

                // Only type 40 rows handle the refund notice, keyed on expireflag: "0" hides it,
                // "1" shows it only when difference is positive, "2" shows it with the
                // already-refunded message, and any other value leaves its visibility as it was.
                if (item.item != null && item.getItemType() == 40) {
                    if (TextUtils.equals("0", item.item.expireflag)) {
                        helper.getView(R.id.layout_return_price_difference).setVisibility(View.GONE);
                    } else if (TextUtils.equals("1", item.item.expireflag)) {
                        // A zero or negative difference hides the notice even though the flag is
                        // "1".
                        if (item.item.difference <= 0) {
                            helper.getView(R.id.layout_return_price_difference).setVisibility(View.GONE);
                        } else {
                            View difference = helper.getView(R.id.layout_return_price_difference);
                            TextView apply = helper.getView(R.id.tv_return_price_difference_tip);
                            View differenceApply = helper.getView(R.id.tv_apply_return_price_difference);
                            difference.setVisibility(View.VISIBLE);
                            // With no days left (expDays ≤ 0), the tip tells the user to contact
                            // customer service, its compound drawables are cleared, and no click
                            // handler is attached in this branch.
                            if (item.item.expDays <= 0) {
                                apply.setText("很遗憾未省够开通费，如需退差请联系客服");
                                apply.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            } else {
                                // With days left, for example expDays 7, the tip says the user can
                                // still apply within 7 days and the apply label is shown. Tapping
                                // the whole notice opens MemberApplyReturnPriceFragment with
                                // sumDiscounts, moneySum and difference as KEY_KEY, KEY_KEY1 and
                                // KEY_KEY2.
                                apply.setText(String.format("很遗憾未省够开通费，您可在%d天内", item.item.expDays));
                                differenceApply.setVisibility(View.VISIBLE);
                                ViewClicks.clicks(difference).subscribe(aVoid -> {
                                    ActivityRouter.create()
                                            .putExtra("KEY_KEY", item.item.sumDiscounts)
                                            .putExtra("KEY_KEY1", item.item.moneySum)
                                            .putExtra("KEY_KEY2", item.item.difference)
                                            .startFragment(helper.getContext(), MemberApplyReturnPriceFragment.class);
                                });
                            }

                        }
                    } else if (TextUtils.equals("2", item.item.expireflag)) {
                        helper.getView(R.id.layout_return_price_difference).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tv_return_price_difference_tip)).setText("很遗憾未省够开通费，已为您退差");
                    }

                }
                break;
            // Order rows show code, date, item count, up to three thumbnails, the order's savings
            // and a grid of its discounts that opens and closes.
            case 20:
                helper.setText(R.id.tv_order_code, "订单编号：" + item.detailEntity.orderCode);
                helper.setText(R.id.tv_date, item.detailEntity.orderDate);
                // If items is null, the count text and thumbnails are left as the view last had
                // them.
                if (item.detailEntity.items != null) {
                    helper.setText(R.id.tv_count, "共" + item.detailEntity.items.size() + "件商品");
                    AppCompatImageView pic1 = helper.getView(R.id.iv_pic1);
                    AppCompatImageView pic2 = helper.getView(R.id.iv_pic2);
                    AppCompatImageView pic3 = helper.getView(R.id.iv_pic3);
                    // The count text counts every item, but at most three thumbnails are drawn: 5
                    // items shows "共5件商品" and pictures 1 to 3, and an empty list falls to default
                    // and hides all three.
                    switch (Math.min(item.detailEntity.items.size(), 3)) {
                        case 1:
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.GONE);
                            pic3.setVisibility(View.GONE);
                            Glide.with(pic1)
                                    .load(ImageUrls.getImageUrl(item.detailEntity.items.get(0).logo))
                                    .apply(RequestOptions.centerInsideTransform())
                                    .into(pic1);
                            break;
                        case 2:
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.VISIBLE);
                            pic3.setVisibility(View.GONE);
                            Glide.with(pic1)
                                    .load(ImageUrls.getImageUrl(item.detailEntity.items.get(0).logo))
                                    .apply(RequestOptions.centerInsideTransform())
                                    .into(pic1);
                            Glide.with(pic2)
                                    .load(ImageUrls.getImageUrl(item.detailEntity.items.get(1).logo))
                                    .apply(RequestOptions.centerInsideTransform())
                                    .into(pic2);
                            break;
                        case 3:
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.VISIBLE);
                            pic3.setVisibility(View.VISIBLE);
                            Glide.with(pic1)
                                    .load(ImageUrls.getImageUrl(item.detailEntity.items.get(0).logo))
                                    .apply(RequestOptions.centerInsideTransform())
                                    .into(pic1);
                            Glide.with(pic2)
                                    .load(ImageUrls.getImageUrl(item.detailEntity.items.get(1).logo))
                                    .apply(RequestOptions.centerInsideTransform())
                                    .into(pic2);
                            Glide.with(pic3)
                                    .load(ImageUrls.getImageUrl(item.detailEntity.items.get(2).logo))
                                    .apply(RequestOptions.centerInsideTransform())
                                    .into(pic3);
                            break;
                        default:
                            pic1.setVisibility(View.GONE);
                            pic2.setVisibility(View.GONE);
                            pic3.setVisibility(View.GONE);
                            break;
                    }
                }
                helper.setText(R.id.tv_save_num, "省￥" + PriceFormatter.formatPrice(item.detailEntity.sumDiscounts));

                RecyclerView recyclerView = helper.getView(R.id.discount_recyclerview);
                // A new layout manager and detail adapter are made on every bind, replacing those
                // of the item bound before.
                recyclerView.setLayoutManager(new GridLayoutManager(helper.getContext(), 4));
                MemberOrderSaveDetailAdapter detailAdapter = new MemberOrderSaveDetailAdapter();
                recyclerView.setAdapter(detailAdapter);

                GridDividerItemDecoration dividerItemDecoration = new GridDividerItemDecoration(helper.getContext(), 1);
                dividerItemDecoration.setVerticalDivider(helper.getDrawable(R.drawable.shape_divider_e5e8eb_vertical));
                dividerItemDecoration.setHorizontalDivider(helper.getDrawable(R.drawable.shape_divider_e5e8eb_horizontal));

                // Item decorations stay on the RecyclerView across rebinds, so the divider is
                // added only when none exists; otherwise a recycled row would pile up dividers
                // each time it is bound.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(dividerItemDecoration);
                }

                detailAdapter.setNewData(item.detailEntity.discounts);

                // The tag is reset from expandedItems on every bind, so a recycled view shows this
                // entity's state and not the last entity's; the arrow turns 180 degrees when the
                // grid is open.
                helper.itemView.setTag(expandedItems.contains(item) ? Boolean.TRUE : Boolean.FALSE);
                if (helper.itemView.getTag() != null && helper.itemView.getTag() == Boolean.TRUE) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                AppCompatImageView arrow = helper.getView(R.id.iv_arrow);
                arrow.setRotation(helper.itemView.getTag() == Boolean.TRUE ? 180 : 0);
                // Tapping the savings row flips the tag, shows or hides the grid, turns the arrow,
                // and records the result in expandedItems so the next bind restores it; a null tag
                // counts as closed.
                ViewClicks.clicks(helper.getView(R.id.layout_save_num)).subscribe(aVoid -> {
                    float rotation;
                    if (helper.itemView.getTag() != null) {
                        if (helper.itemView.getTag() != Boolean.FALSE) {
                            helper.itemView.setTag(Boolean.FALSE);
                            recyclerView.setVisibility(View.GONE);
                            rotation = 0;
                        } else {
                            helper.itemView.setTag(Boolean.TRUE);
                            recyclerView.setVisibility(View.VISIBLE);
                            rotation = 180;
                        }
                    } else {
                        helper.itemView.setTag(Boolean.TRUE);
                        recyclerView.setVisibility(View.VISIBLE);
                        rotation = 180;
                    }

                    if (rotation == 180) {
                        expandedItems.add(item);
                    } else {
                        expandedItems.remove(item);
                    }
                    arrow.setRotation(rotation);
                });

                // Tapping the order code opens OrderDetailActivity with orderCode passed as
                // KEY_ID.
                ViewClicks.clicks(helper.getView(R.id.tv_order_code)).subscribe(aVoid -> {
                    ActivityRouter.create(helper.getContext(), OrderDetailActivity.class)
                            .putExtra("KEY_ID", item.detailEntity.orderCode)
                            .start();
                });
                break;
            // Coupon rows show name, use time and savings, with the same opening grid and expand
            // logic as order rows but no thumbnails or order link.
            case 30:
                helper.setText(R.id.tv_name, item.detailEntity.couponName);
                helper.setText(R.id.tv_use_time, "使用时间：" + item.detailEntity.orderDate);
                helper.setText(R.id.tv_save_num, "省￥" + PriceFormatter.formatPrice(item.detailEntity.sumDiscounts));

                RecyclerView recyclerView2 = helper.getView(R.id.discount_recyclerview);
                recyclerView2.setLayoutManager(new GridLayoutManager(helper.getContext(), 4));
                MemberOrderSaveDetailAdapter detailAdapter2 = new MemberOrderSaveDetailAdapter();
                recyclerView2.setAdapter(detailAdapter2);

                GridDividerItemDecoration dividerItemDecoration2 = new GridDividerItemDecoration(helper.getContext(), 1);
                dividerItemDecoration2.setVerticalDivider(helper.getDrawable(R.drawable.shape_divider_e5e8eb_vertical));
                dividerItemDecoration2.setHorizontalDivider(helper.getDrawable(R.drawable.shape_divider_e5e8eb_horizontal));

                // Same guard as for order rows, so dividers do not pile up on rebinds.
                if (recyclerView2.getItemDecorationCount() == 0) {
                    recyclerView2.addItemDecoration(dividerItemDecoration2);
                }

                detailAdapter2.setNewData(item.detailEntity.discounts);

                helper.itemView.setTag(expandedItems.contains(item) ? Boolean.TRUE : Boolean.FALSE);
                if (helper.itemView.getTag() != null && helper.itemView.getTag() == Boolean.TRUE) {
                    recyclerView2.setVisibility(View.VISIBLE);
                } else {
                    recyclerView2.setVisibility(View.GONE);
                }
                AppCompatImageView arrow2 = helper.getView(R.id.iv_arrow);
                arrow2.setRotation(helper.itemView.getTag() == Boolean.TRUE ? 180 : 0);
                ViewClicks.clicks(helper.getView(R.id.layout_save_num)).subscribe(aVoid -> {
                    float rotation;
                    if (helper.itemView.getTag() != null) {
                        if (helper.itemView.getTag() != Boolean.FALSE) {
                            helper.itemView.setTag(Boolean.FALSE);
                            recyclerView2.setVisibility(View.GONE);
                            rotation = 0;
                        } else {
                            helper.itemView.setTag(Boolean.TRUE);
                            recyclerView2.setVisibility(View.VISIBLE);
                            rotation = 180;
                        }
                    } else {
                        helper.itemView.setTag(Boolean.TRUE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        rotation = 180;
                    }
                    if (rotation == 180) {
                        expandedItems.add(item);
                    } else {
                        expandedItems.remove(item);
                    }
                    arrow2.setRotation(rotation);
                });
                break;
        }
    }

    /**
     * Inflates the layout from layoutIds for types 10, 20, 30 and 40 through getItemView; any
     * other view type goes to the base adapter.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        View view = null;
        switch (viewType) {
            case 10:
            case 20:
            case 30:
            case 40:
                view = getItemView(layoutId, parent);
                return new BaseViewHolder(view);
            default:
                return super.onCreateDefViewHolder(parent, viewType);
        }
    }

}
