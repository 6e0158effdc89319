/*
 * Binds one order's goods section: a store title, plus one row per cart item inflated into a
 * LinearLayout. Each row shows an image, a tagged name, a spec line, ice-quantity text and a
 * price, and a click on it opens the product detail screen. bindGoods renders the first three
 * items and, when there are more, shows an expand group whose click appends the rest through the
 * same row renderer. The view fields are bound by ButterKnife in the constructor.
 */
package com.biz.ui.order.detail;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.SpecView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.util.List;
import com.biz.util.DensityUtils;

public class OrderGoodsViewHolder extends BaseViewHolder {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.tv_customer_flag)
    TextView textCustomerFlag;
    @BindView(R.id.item_container)
    LinearLayout itemContainer;
    @BindView(R.id.tv_expend)
    TextView tvExpend;
    @BindView(R.id.group_expend)
    Group groupExpend;
    public OrderGoodsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bindTitle(OrderEntity orderEntity) {
        // A null depot name becomes an empty string, so the title left by a previous binding is
        // cleared.
        textTitle.setText(orderEntity.depotName==null?"":orderEntity.depotName);
    }

    public void bindGoods(List<CartItemEntity> items,String saleType) {
        if (itemContainer == null) return;
        // Clearing first keeps a rebind from stacking new rows under those of an earlier call.
        itemContainer.removeAllViews();
        // With no items, the expand group keeps whatever visibility it had and no click handler is
        // attached.
        if (items == null || items.size() == 0) return;
        // At most three rows are rendered up front; for example, 5 items render indices 0 to 2,
        // and the expand label shows a count of 5.
        if(items.size()>3){
            renderGoodsItems(items.subList(0,3),saleType);
        }else {
            renderGoodsItems(items,saleType);
        }
        if(items.size()>3){
            groupExpend.setVisibility(View.VISIBLE);
            tvExpend.setText("展示全部 ("+items.size()+"件)");
        }else {
            groupExpend.setVisibility(View.GONE);
        }
        // The full list is passed so that showAllGoods can render from index 3 onward.
        ViewClicks.clicks(tvExpend).subscribe(aVoid -> showAllGoods(items, saleType, aVoid));
    }

    /**
     * Appends rows for index 3 to the end below the three already shown, then hides the expand
     * group; with 5 items it adds indices 3 and 4. subList(3, size) needs at least three items.
     */
    private void showAllGoods( List<CartItemEntity> items, String saleType, Object aVoid) {
        renderGoodsItems(items.subList(3,items.size()),saleType);
        groupExpend.setVisibility(View.GONE);
    }

    private void renderGoodsItems(List<CartItemEntity> items, String saleType) {
        for (int i = 0; i < items.size(); i++) {
            CartItemEntity goodsInfo = items.get(i);
            // attachToRoot is false, so each row joins the container only through addView at the
            // end of the loop, after all its views are filled.
            View itemGoods = LayoutInflater.from(itemContainer.getContext()).inflate(R.layout.item_goods_layout, itemContainer, false);
            ImageView image = itemGoods.findViewById(R.id.imageView);
            // ImageUrls turns the logo path into the load URL, and the placeholder shows while the
            // image loads.
            Glide.with(image).load(ImageUrls.getImageUrl(goodsInfo.logo))
                    .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge))
                    .into(image);

            TextView textName = itemGoods.findViewById(R.id.text_name);
            if (textName != null) {
                SimplifySpanBuild builder = new SimplifySpanBuild();
                // An item with tag text gets a small red-bordered label and a space before its
                // name; the label text is fixed and not taken from getTagText.
                if (!TextUtils.isEmpty(goodsInfo.getTagText())) {
                    builder.append(
                            new SpecialLabelUnit("增", Color.WHITE, DensityUtils.dp2px(13.0F), Color.RED)
                                    .showBorder(Color.RED, 1f)
                                    .setLabelBgRadius(1f)
                                    .setPadding(4)
                                    .setGravity(SpecialGravity.CENTER));
                    builder.append(" ");
                }

                builder.append(goodsInfo.getName()== null?"":goodsInfo.getName());
                textName.setText(builder.build());
            }

            TextView textNumber = itemGoods.findViewById(R.id.text_number);
            if (textNumber != null) {
                textNumber.setText(SpecView.buildSpecTitle(goodsInfo.productCode,goodsInfo.scale,goodsInfo.getQuantity(), goodsInfo.packageNumber, goodsInfo.unitName));
            }
            TextView textCold = itemGoods.findViewById(R.id.tv_cold_desc);

            if (textCold != null) {
                // The text below is set even when showIce hides the view.
                textCold.setVisibility(goodsInfo.showIce?View.VISIBLE:View.GONE);
                String text = "";
                // Codes starting with ZH get one of two texts, based only on whether any iced
                // quantity exists. Other items are split into three cases: none, all, or a split.
                if(goodsInfo.productCode.startsWith("ZH")){
                    if(goodsInfo.iceQuantity>0)text = "全冰";
                    else text = "常温";
                }else {
                    if (goodsInfo.iceQuantity == 0) text = "全常温";
                    else if (goodsInfo.getSingleQuantity() == goodsInfo.iceQuantity){
                        text = "全冰镇";
                    } else {
                        // Split example: a single quantity of 6, iceQuantity 2 and unit name "box"
                        // give the iced count 2 and the second count 6 - 2 = 4, each followed by
                        // "box".
                        text = "冰镇" + goodsInfo.iceQuantity + goodsInfo.unitName + "；常温" + (goodsInfo.getSingleQuantity() - goodsInfo.iceQuantity) + goodsInfo.unitName;
                    }
                }
                textCold.setText(text);
            }
            TextView textPrice = itemGoods.findViewById(R.id.text_price);
            if (textPrice != null) {
                textPrice.setText(PriceFormatter.formatPrice(goodsInfo.price, 10, 10, 14, com.biz.http.R.color.color_111a2c, true));
            }

            // Tapping a row opens the product detail screen, passing true as the flag when
            // saleType is pre_sell. The cast requires the row's context to be an Activity.
            ViewClicks.clicks(itemGoods)
                    .subscribe(aVoid -> ProductDetailActivity.startWithFlag((Activity) itemGoods.getContext(),
                            goodsInfo.productCode, TextUtils.equals("pre_sell", saleType)));

            itemContainer.addView(itemGoods);
        }
    }
}
