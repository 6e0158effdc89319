/*
 * Binds integral-mall exchange items into grid cells, sizing each cell's image from the screen
 * width and the column count. Out-of-stock items are greyed and show an overlay; other items open
 * their prizeUrl when tapped. The price line is shown only when there are fewer than three
 * columns.
 */
package com.biz.ui.user.integral;

import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.IntegralMallEntity;
import com.biz.util.DensityUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class ExchangeAdapter extends BaseQuickAdapter<IntegralMallEntity.IntegralExchangeEntity, BaseViewHolder>
{

    /**
     * The column count sets the cell width and decides whether the price is hidden. The
     * constructor always overwrites this default.
     */
    int columns = 2;

    public ExchangeAdapter(int columns)
    {
        super(R.layout.item_integral_exchange_grid_layout);
        this.columns = columns;
    }

    @Override
    protected void convert(BaseViewHolder holder, IntegralMallEntity.IntegralExchangeEntity entity)
    {
        try
        {
            AppCompatImageView imageView = holder.getView(butterknife.R.id.icon);

            DisplayMetrics dm = holder.getActivity().getResources().getDisplayMetrics();
            int width = dm.widthPixels;

            // Cell width is the screen width minus two 10dp side margins and columns-1 gaps of
            // 8dp, split evenly. For example, if dip2px(20) returns 60 and dip2px(8) returns 24, a
            // 1080px screen with two columns gives (1080-60-24)/2 = 498px.
            int itemWidth = (width - DensityUtils.dp2px(10 * 2) - DensityUtils.dp2px(8 * (columns - 1))) / columns;
            int itemHeight;
            BigDecimal divisor = new BigDecimal(115);
            BigDecimal dividend = new BigDecimal(itemWidth);
            dividend = dividend.multiply(divisor);
            // Height is the width times 115, divided by 115 and rounded half-up to one decimal
            // place, so it always equals the width. For example, 498 becomes 57270, then 498.0,
            // then 498, which makes the images square.
            itemHeight = dividend.divide(divisor, 1, BigDecimal.ROUND_HALF_UP).intValue();

            imageView.setLayoutParams(new ConstraintLayout.LayoutParams(itemWidth, itemHeight));

            Glide.with(imageView).load(ImageUrls.getImageUrl(entity.pic)).apply(RequestOptions.centerCropTransform()).into(imageView);
            holder.setText(R.id.text_name, entity.name);
            holder.setText(R.id.tv_integral, entity.cost);
            holder.setText(R.id.tv_price, "￥", entity.price);
            holder.setVisible(R.id.tv_price, columns < 3);

            // The overlay and the colour choice both depend on drawStatus being "understock". A
            // null drawStatus counts as in stock.
            holder.setVisible(R.id.layout_stock_exhausted, "understock".equals(entity.drawStatus));
            if ("understock".equals(entity.drawStatus))
            {
                holder.setTextColor(R.id.text_name, holder.getColor(com.biz.http.R.color.color_cccccc));
                holder.setTextColor(R.id.tv_integral, holder.getColor(com.biz.http.R.color.color_cccccc));
                holder.setTextColor(R.id.tv_integral_suffix, holder.getColor(com.biz.http.R.color.color_cccccc));
                holder.itemView.setOnClickListener(null);
            } else
            {
                holder.setTextColor(R.id.text_name, holder.getColor(com.biz.http.R.color.color_333333));
                holder.setTextColor(R.id.tv_integral, holder.getColor(com.biz.http.R.color.color_ff4545));
                holder.setTextColor(R.id.tv_integral_suffix, holder.getColor(com.biz.http.R.color.color_666666));

                ViewClicks.clicks(holder.itemView).subscribe(o -> UrlOpener.open(holder.getActivity(), entity.prizeUrl));
            }
        } catch (Exception e)
        {

        }
    }
}
