/*
 * Binds a mixed list of savings cards, choosing the layout by each entity's item type: 10 is a
 * donut chart of discounts with up to four legend rows and a total, 20 is an order card with
 * product thumbnails, and 30 is a coupon card. Types 20 and 30 each show a collapsible four-column
 * grid of discount details. Whether a card is expanded is kept in an identity set keyed by entity,
 * so the state survives view recycling. Layout ids go into this class's own map when the
 * constructor registers the types, and onCreateDefViewHolder inflates from that map.
 */
package com.biz.ui.user.member;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberSaveMoneyChartEntity;
import com.biz.model.entity.MemberSaveMoneyEntity;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.GridDividerItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import com.biz.util.DensityUtils;

public class MemberVipSaveMoneyAdapter extends BaseMultiItemQuickAdapter<MemberSaveMoneyEntity, BaseViewHolder> {

    BaseFragment fragment;
    private SparseArray<Integer> layoutIds;//多类型布局数存储集合
    /**
     * Identity-based rather than equals-based, so two entities with equal fields are still tracked
     * as separate cards. An entity is added when its card is expanded and removed when it is
     * collapsed, and every bind of type 20 or 30 reads this set to restore the card's state.
     */
    private final Set<MemberSaveMoneyEntity> expandedItems = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Starts with an empty list and registers the three view types against their layouts; data is
     * supplied later through the parent adapter's data methods.
     */
    public MemberVipSaveMoneyAdapter(BaseFragment fragment) {
        super(ListUtils.newArrayList());
        addItemType(10, R.layout.item_member_vip_pie_chart);
        addItemType(20, R.layout.item_order_vip_save_money);
        addItemType(30, R.layout.item_coupon_vip_save_money);

        this.fragment = fragment;

    }

    /**
     * Returns -404 when the type was never registered; onCreateDefViewHolder only calls through
     * with 10, 20 or 30, which the constructor always registers.
     */
    private int getLayoutId(int viewType) {
        return layoutIds.get(viewType, -404);
    }

    /**
     * Overrides the parent registration without calling super, so the mapping lives only in
     * layoutIds. The map is created lazily here because the constructor reaches this method as its
     * first use of the field.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberSaveMoneyEntity entity) {
        // The item type chosen when the entity was built selects which block below binds the
        // holder; any other type binds nothing.
        int viewType = entity.getItemType();
        switch (viewType) {
            case 10: {
                // The font is loaded from assets again on every bind of a chart card and is reused
                // for the entry labels and the total text.
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
                PieChart chart = holder.getView(R.id.pie_chart);
                //顶部间距
                chart.setExtraOffsets(30, 10, 30, 10);
                chart.setUsePercentValues(false);
                chart.getDescription().setEnabled(false);
                chart.setDrawHoleEnabled(true);
                chart.setHoleColor(Color.TRANSPARENT);
                chart.setTransparentCircleColor(Color.WHITE);
                chart.setTransparentCircleAlpha(110);
                // The translucent ring radius (61) is slightly larger than the hole radius (58),
                // so a thin translucent band shows just inside the slices.
                chart.setTransparentCircleRadius(61f);
                chart.setHoleRadius(58f);
                chart.setDrawCenterText(false);
                chart.setRotationEnabled(false);
                // Rotation and tap highlighting are both off, so the chart is display-only.
                chart.setHighlightPerTapEnabled(false);
                // 设置动画
                chart.animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);
                //设置value字体颜色
                chart.setEntryLabelColor(holder.getColor(R.color.color_f8d1bf));
                chart.setCenterTextColor(holder.getColor(R.color.color_703600));
                //隐藏value
                chart.setDrawEntryLabels(false);
                chart.setEntryLabelTextSize(12f);
                chart.setEntryLabelTypeface(typeface);

                List<PieEntry> entries = new ArrayList<>();
                // With a null item or a null discount list the chart gets an empty data set, and
                // no legend rows are touched.
                if (entity.item != null && entity.item.discounts != null) {
                    for (int i = 0; i < entity.item.discounts.size(); i++) {
                        entries.add(new PieEntry(entity.item.discounts.get(i).discount,
                                entity.item.discounts.get(i).discountName));
                        // Only the first four discounts get a legend row; for example, with five
                        // discounts the fifth appears only as a slice.
                        switch (i) {
                            case 0: {
                                holder.getView(R.id.group_legend1).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_legend_name1, entity.item.discounts.get(i).discountName);
                                holder.setText(R.id.tv_legend_price1, "省￥" + PriceFormatter.formatPrice(entity.item.discounts.get(i).discount));
                                break;
                            }
                            case 1: {
                                holder.getView(R.id.group_legend2).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_legend_name2, entity.item.discounts.get(i).discountName);
                                holder.setText(R.id.tv_legend_price2, "省￥" + PriceFormatter.formatPrice(entity.item.discounts.get(i).discount));
                                break;
                            }
                            case 2: {
                                holder.getView(R.id.group_legend3).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_legend_name3, entity.item.discounts.get(i).discountName);
                                holder.setText(R.id.tv_legend_price3, "省￥" + PriceFormatter.formatPrice(entity.item.discounts.get(i).discount));
                                break;
                            }
                            case 3: {
                                holder.getView(R.id.group_legend4).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_legend_name4, entity.item.discounts.get(i).discountName);
                                holder.setText(R.id.tv_legend_price4, "省￥" + PriceFormatter.formatPrice(entity.item.discounts.get(i).discount));
                                break;
                            }
                        }
                    }
                }
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(0f);
                dataSet.setSelectionShift(0f);
                //绘制色块颜色 ,多种颜色
                dataSet.setColors(Color.parseColor("#FED55C"),Color.parseColor("#00F7D5"),
                        Color.parseColor("#314BF8"),Color.parseColor("#7184FA"));
                // Value lines start at the slice's outer edge (100%), and each of the two segments
                // is 0.3 long, which leaves room for the outside labels.
                dataSet.setValueLinePart1OffsetPercentage(100f);
                dataSet.setValueLinePart1Length(0.3f);
                dataSet.setValueLinePart2Length(0.3f);

                // Each value line takes its slice's colour, which ties the outside label to its
                // slice.
                dataSet.setUsingSliceColorAsValueLineColor(true);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                dataSet.setValueTextColors(ListUtils.listOf(new Integer[]{holder.getColor(R.color.color_f8d1bf)}));

                PieData data = new PieData(dataSet);
                // Slice values get the same "省￥" prefix and price format as the legend rows, so
                // both read alike.
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return "省￥" + PriceFormatter.formatPrice(value);
                    }
                });
                data.setValueTextSize(11f);
                data.setValueTextColor(holder.getColor(R.color.color_f8d1bf));
                chart.setData(data);
                // Forces a redraw with the new data. The Y animation is started before the data is
                // set.
                chart.invalidate();
                //设置图例
                chart.getLegend().setEnabled(false);
                TextView tv_save_money = holder.getView(R.id.tv_save_money);

                // A null item leaves the total text as it was last bound.
                if (entity.item != null) {
                    tv_save_money.setText(PriceFormatter.formatPrice(entity.item.sumDiscounts, 25, 25, 40, R.color.color_f8d1bf, typeface));
                }


                break;
            }
            case 20: {
                // Types 20 and 30 both read detailEntity without a null check, so it must be set
                // for these items.
                holder.setText(R.id.tv_order_code, "订单编号：" + entity.detailEntity.orderCode);


                holder.setText(R.id.tv_date, entity.detailEntity.orderDate);

                if (entity.detailEntity.items != null) {
                    holder.setText(R.id.tv_count, "共" + entity.detailEntity.items.size() + "件商品");
                    AppCompatImageView iv_pic1 = holder.getView(R.id.iv_pic1);
                    AppCompatImageView iv_pic2 = holder.getView(R.id.iv_pic2);
                    AppCompatImageView iv_pic3 = holder.getView(R.id.iv_pic3);
                    // Capped at three thumbnails. For example, 5 items fall into case 3 and show
                    // the first three images while the count text still says 5; an empty list
                    // falls into default and hides all three.
                    switch (Math.min(entity.detailEntity.items.size(), 3)) {
                        case 3: {
                            iv_pic1.setVisibility(View.VISIBLE);
                            iv_pic2.setVisibility(View.VISIBLE);
                            iv_pic3.setVisibility(View.VISIBLE);
                            // Each thumbnail shows a placeholder while loading, then is fitted
                            // inside the view and given 8dp rounded corners.
                            Glide.with(iv_pic1).load(ImageUrls.getImageUrl(entity.detailEntity.items.get(0).logo)).apply(new RequestOptions().placeholder(R.mipmap.product_placeholder)
                                    .transform(new CenterInside(), new RoundedCorners(DensityUtils.dp2px(8f))))
                                    .into(iv_pic1);
                            Glide.with(iv_pic2).load(ImageUrls.getImageUrl(entity.detailEntity.items.get(1).logo)).apply(new RequestOptions().placeholder(R.mipmap.product_placeholder)
                                    .transform(new CenterInside(), new RoundedCorners(DensityUtils.dp2px(8f))))
                                    .into(iv_pic2);
                            Glide.with(iv_pic3).load(ImageUrls.getImageUrl(entity.detailEntity.items.get(2).logo)).apply(new RequestOptions().placeholder(R.mipmap.product_placeholder)
                                    .transform(new CenterInside(), new RoundedCorners(DensityUtils.dp2px(8f))))
                                    .into(iv_pic3);
                            break;
                        }
                        case 2: {
                            iv_pic1.setVisibility(View.VISIBLE);
                            iv_pic2.setVisibility(View.VISIBLE);
                            iv_pic3.setVisibility(View.GONE);
                            Glide.with(iv_pic1).load(ImageUrls.getImageUrl(entity.detailEntity.items.get(0).logo)).apply(new RequestOptions().placeholder(R.mipmap.product_placeholder)
                                    .transform(new CenterInside(), new RoundedCorners(DensityUtils.dp2px(8f))))
                                    .into(iv_pic1);
                            Glide.with(iv_pic2).load(ImageUrls.getImageUrl(entity.detailEntity.items.get(1).logo)).apply(new RequestOptions().placeholder(R.mipmap.product_placeholder)
                                    .transform(new CenterInside(), new RoundedCorners(DensityUtils.dp2px(8f))))
                                    .into(iv_pic2);
                            break;
                        }
                        case 1: {
                            iv_pic1.setVisibility(View.VISIBLE);
                            iv_pic2.setVisibility(View.GONE);
                            iv_pic3.setVisibility(View.GONE);
                            Glide.with(iv_pic1).load(ImageUrls.getImageUrl(entity.detailEntity.items.get(0).logo)).apply(new RequestOptions().placeholder(R.mipmap.product_placeholder)
                                    .transform(new CenterInside(), new RoundedCorners(DensityUtils.dp2px(8f))))
                                    .into(iv_pic1);
                            break;
                        }
                        default: {
                            iv_pic1.setVisibility(View.GONE);
                            iv_pic2.setVisibility(View.GONE);
                            iv_pic3.setVisibility(View.GONE);
                        }

                    }
                }

                holder.setText(R.id.tv_save_num, "省￥" + PriceFormatter.formatPrice(entity.detailEntity.sumDiscounts));

                RecyclerView recyclerView = holder.getView(R.id.discount_recyclerview);
                // A new layout manager and a new detail adapter are created on every bind, so the
                // grid always holds this entity's discounts and never those of a recycled card.
                recyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 4));
                // The constant 2001 is passed through to the detail adapter as it stands.
                final BaseQuickAdapter<MemberSaveMoneyChartEntity.MemberSaveItemEntity, BaseViewHolder> adapter = new MemberOrderSaveDetailAdapter(2001);
                recyclerView.setAdapter(adapter);
                GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(holder.getContext(), 1);
                gridDividerItemDecoration.setVerticalDivider(holder.getDrawable(R.drawable.shape_divider_f8d1bf_vertical));
                gridDividerItemDecoration.setHorizontalDivider(holder.getDrawable(R.drawable.shape_divider_f8d1bf_horizontal));
                // A recycled RecyclerView keeps its decorations, so without this check every
                // rebind would stack another set of dividers.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(gridDividerItemDecoration);
                }
                adapter.setNewData(entity.detailEntity.discounts);
                //展开标志
                holder.itemView.setTag(expandedItems.contains(entity) ? Boolean.TRUE : Boolean.FALSE);
                // Identity comparison works because only the Boolean.TRUE and Boolean.FALSE
                // constants are ever stored as the tag.
                if (holder.itemView.getTag() != null && holder.itemView.getTag() == Boolean.TRUE) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                final AppCompatImageView iv_arrow = holder.getView(R.id.iv_arrow);
                // 180 degrees marks the expanded state, 0 the collapsed one; the click handler
                // below uses the same values.
                iv_arrow.setRotation(holder.itemView.getTag() == Boolean.TRUE ? 180 : 0);

                // Each click flips the tag, the grid's visibility and the arrow together. For
                // example, a collapsed card (FALSE) becomes TRUE, its grid shows, rotation becomes
                // 180 and the entity joins expandedItems; a second click reverses all four. The
                // lambda captures this bind's entity and views.
                ViewClicks.clicks(holder.getView(R.id.layout_save_num)).subscribe(v -> {
                    float rotation;
                    if (holder.itemView.getTag() != null) {
                        if (holder.itemView.getTag() == Boolean.FALSE) {
                            //展开
                            holder.itemView.setTag(Boolean.TRUE);
                            recyclerView.setVisibility(View.VISIBLE);
                            rotation = 180;
                        } else {
                            holder.itemView.setTag(Boolean.FALSE);
                            recyclerView.setVisibility(View.GONE);
                            rotation = 0;
                        }
                    } else {
                        holder.itemView.setTag(Boolean.TRUE);
                        recyclerView.setVisibility(View.VISIBLE);
                        rotation = 180;
                    }
                    // Rotation doubles as the new state, so set membership always matches what the
                    // card now shows.
                    if (rotation == 180) {
                        expandedItems.add(entity);
                    } else {
                        expandedItems.remove(entity);
                    }
                    iv_arrow.setRotation(rotation);


                });

                // Tapping the order code opens the order detail screen, passing the order code
                // under the "KEY_ID" extra.
                ViewClicks.clicks(holder.getView(R.id.tv_order_code)).subscribe(v -> ActivityRouter.create(holder.getContext(), OrderDetailActivity.class)
                        .putExtra("KEY_ID", entity.detailEntity.orderCode)
                        .start());


                break;

            }
            // Coupon card: the same expandable discount grid as the order card, but without
            // thumbnails, and with orderDate shown as the use time.
            case 30: {
                holder.setText(R.id.tv_name, entity.detailEntity.couponName);

                holder.setText(R.id.tv_use_time, "使用时间：" + entity.detailEntity.orderDate);


                holder.setText(R.id.tv_save_num, "省￥" + PriceFormatter.formatPrice(entity.detailEntity.sumDiscounts));

                // The grid is built exactly as in the order card: a fresh layout manager and
                // adapter each bind, with dividers added only once.
                RecyclerView recyclerView = holder.getView(R.id.discount_recyclerview);
                recyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 4));
                final BaseQuickAdapter<MemberSaveMoneyChartEntity.MemberSaveItemEntity, BaseViewHolder> adapter = new MemberOrderSaveDetailAdapter(2001);
                recyclerView.setAdapter(adapter);
                GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(holder.getContext(), 1);
                gridDividerItemDecoration.setVerticalDivider(holder.getDrawable(R.drawable.shape_divider_f8d1bf_vertical));
                gridDividerItemDecoration.setHorizontalDivider(holder.getDrawable(R.drawable.shape_divider_f8d1bf_horizontal));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(gridDividerItemDecoration);
                }
                adapter.setNewData(entity.detailEntity.discounts);
                //展开标志
                holder.itemView.setTag(expandedItems.contains(entity) ? Boolean.TRUE : Boolean.FALSE);
                if (holder.itemView.getTag() != null && holder.itemView.getTag() == Boolean.TRUE) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                final AppCompatImageView iv_arrow = holder.getView(R.id.iv_arrow);
                iv_arrow.setRotation(holder.itemView.getTag() == Boolean.TRUE ? 180 : 0);

                // The same toggle as in the order card: the tag, grid visibility, arrow rotation
                // and expandedItems membership change together on each click.
                ViewClicks.clicks(holder.getView(R.id.layout_save_num)).subscribe(v -> {
                    float rotation;
                    if (holder.itemView.getTag() != null) {
                        if (holder.itemView.getTag() == Boolean.FALSE) {
                            //展开
                            holder.itemView.setTag(Boolean.TRUE);
                            recyclerView.setVisibility(View.VISIBLE);
                            rotation = 180;
                        } else {
                            holder.itemView.setTag(Boolean.FALSE);
                            recyclerView.setVisibility(View.GONE);
                            rotation = 0;
                        }
                    } else {
                        holder.itemView.setTag(Boolean.TRUE);
                        recyclerView.setVisibility(View.VISIBLE);
                        rotation = 180;
                    }
                    if (rotation == 180) {
                        expandedItems.add(entity);
                    } else {
                        expandedItems.remove(entity);
                    }
                    iv_arrow.setRotation(rotation);


                });
                break;
            }
        }
    }

    /**
     * For the three registered types the view is inflated from layoutIds, because the overridden
     * addItemType never fills the parent's own mapping; any other type falls back to the parent's
     * default.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        switch (viewType) {
            case 10:
            case 20:
            case 30: {
                View view = getItemView(layoutId, parent);
                return new BaseViewHolder(view);
            }
            default:
                return super.onCreateDefViewHolder(parent, viewType);
        }


    }
}
