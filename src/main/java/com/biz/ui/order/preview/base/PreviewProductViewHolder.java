/*
 * Renders one preview block: a depot or service title and the goods under it, each row inflated
 * from item_goods_layout into itemContainer. bind clears the container, adds at most three rows,
 * and shows an expand control with the total count when there are more. Tapping the control
 * appends the rest of the rows and hides it. Each row shows an image, a name with an optional 增
 * label, spec text, the chilled and room-temperature split, and the price.
 */
package com.biz.ui.order.preview.base;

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
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.SpecView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewProductViewHolder extends BaseViewHolder {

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

    /**
     * Supplies the title and the item list read by bind.
     */
    private PreviewOrderSource itemSource;
    private BaseFragment fragment;

    public PreviewProductViewHolder(View itemView, BasePreviewFragment baseFragment, PreviewOrderSource item) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.fragment = baseFragment;
        this.itemSource = item;
    }

    /**
     * Appends one row per entry without clearing, so the caller decides what the container already
     * holds.
     */
    private void addItemViews(List<CartItemEntity> subList) {

        for (int i = 0; i < subList.size(); i++) {
            CartItemEntity item = subList.get(i);

            View itemView = LayoutInflater.from(itemContainer.getContext()).inflate(R.layout.item_goods_layout, itemContainer, false);

            ImageView imageView = itemView.findViewById(R.id.imageView);
            Glide.with(imageView)
                    .load(ImageUrls.getImageUrl(item.logo))
                    .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge))
                    .into(imageView);

            TextView textName = (TextView) itemView.findViewById(R.id.text_name);
            if (textName != null) {
                SimplifySpanBuild builder = new SimplifySpanBuild();
                // Entries with tag text get a red-bordered 增 label and a space before the name.
                if (!TextUtils.isEmpty(item.getTagText())) {
                    builder.append(new SpecialLabelUnit("增", Color.WHITE, DensityUtils.dp2px(13.0F), Color.RED)
                            .showBorder(Color.RED, 1.0F)
                            .setLabelBgRadius(1.0F)
                            .setPadding(4)
                            .setGravity(SpecialGravity.CENTER)
                    );

                    builder.append(" ");
                }

                builder.append(item.getName() == null ? "" : item.getName());

                textName.setText(builder.build());
            }

            TextView textNumber = (TextView) itemView.findViewById(R.id.text_number);
            if (textNumber != null) {
                textNumber.setText(SpecView.buildSpecTitle(item.productCode, item.scale, item.getQuantity(), item.packageNumber, item.unitName));
            }

            TextView tvColdDesc = itemView.findViewById(R.id.tv_cold_desc);
            if (tvColdDesc != null) {
                tvColdDesc.setVisibility(item.showIce ? View.VISIBLE : View.GONE);
                // Codes starting with ZH show a single state: 全冰 when any ice quantity is set,
                // else 常温. Other codes show the split; for example, single quantity 6, ice 2 and
                // unit 瓶 give 冰镇2瓶；常温4瓶. The text is set even when the view is hidden.
                tvColdDesc.setText(item.productCode.startsWith("ZH") ? (item.iceQuantity > 0 ? "全冰" : "常温") :
                        "冰镇" + item.iceQuantity + item.unitName + "；常温" +
                                (item.getSingleQuantity() - item.iceQuantity) + item.unitName);
            }

            TextView textPrice = (TextView) itemView.findViewById(R.id.text_price);
            if (textPrice != null) {
                textPrice.setText(PriceFormatter.formatPrice(item.price, 10, 10, 14, com.biz.http.R.color.color_111a2c, true));
            }

            itemContainer.addView(itemView);
        }
    }

    public void bind() {
        textTitle.setText(itemSource.getDepotServiceTitle());

        ArrayList<CartItemEntity> list = itemSource.getItems();
        if (itemContainer == null) {
            return;
        }

        // Removing the old rows first keeps a rebind from stacking duplicate rows.
        itemContainer.removeAllViews();

        if (list == null || list.size() == 0) {
            return;
        }

        // 默认最多展示3件，其余点击展开
        if (list.size() > 3) {
            addItemViews(list.subList(0, 3));
        } else {
            addItemViews(list);
        }

        if (list.size() > 3) {
            groupExpend.setVisibility(View.VISIBLE);
            tvExpend.setText(String.format("展示全部 (%d件)", list.size()));
        } else {
            groupExpend.setVisibility(View.GONE);
        }

        // The click handler captures this bind's list, so expanding always uses the items present
        // at bind time.
        ViewClicks.clicks(tvExpend).subscribe(aVoid -> onExpand(list, aVoid));
    }

    /**
     * Appends items from index 3 to the end below the first three rows; the control is then hidden
     * so it cannot be tapped again.
     */
    private void onExpand(ArrayList<CartItemEntity> list, Object aVoid) {
        addItemViews(list.subList(3, list.size()));
        groupExpend.setVisibility(View.GONE);
    }
}
