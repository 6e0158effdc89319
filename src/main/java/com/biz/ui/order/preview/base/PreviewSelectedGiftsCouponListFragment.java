/*
 * Shows the coupons given away in a gift package as a list that cannot be refreshed. The list and
 * a finished flag are read from the host activity's intent in onAttach, so onViewCreated can use
 * them; a missing or empty list closes the screen at once. A header above the list explains it,
 * and the inner adapter draws each coupon's name, type and value. The value text turns to
 * color_b9b9b9 when the gifts are finished, and the whole card does the same when the coupon is
 * over its limit.
 */
package com.biz.ui.order.preview.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.util.DensityUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.CouponView;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PreviewSelectedGiftsCouponListFragment extends BaseFragment {

  private ArrayList<ShopPreviewGiftsProductEntity> gifts;

  private RefreshHelper listHelper;

  /**
   * True when the host intent says the gifts have run out, and false when the extra is absent. It
   * switches both the header text and the value colour.
   */
  private boolean giftsFinished;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Reads the intent of the host activity rather than fragment arguments, so this fragment only
    // gets data when the launching intent carries these extras.
    gifts = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
    giftsFinished = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN",false);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.recyclerview, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
    setTitle("赠送优惠券");

    // With nothing to show, finish and return before the list helper is built, so listHelper stays
    // null.
    if (gifts == null || gifts.size() == 0) {
      finish();
      return;
    }

    // Pull-to-refresh and load-more are both turned off; the whole list is supplied at once
    // through setNewData below.
    listHelper = new RefreshHelper();
    listHelper.setEnableRefresh(false);
    listHelper.init(view);
    listHelper.setEnableLoadMore(false);
    listHelper.setEnableAutoLoadMore(false);

    CouponAdapter adapter = new CouponAdapter();
    TextView headerView = new TextView(getContext());
    headerView.setBackgroundColor(getColor(com.sytelio.b2c.R.color.color_transparent));
    headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    headerView.setGravity(Gravity.LEFT);
    headerView.setTextColor(getColor(com.sytelio.b2c.R.color.color_999999));
    headerView.setTextSize(12);
    headerView.setText(giftsFinished?"赠品已赠完，尽情期待下次活动哦~" :"以下为券礼包中赠送的优惠券");
    headerView.setPadding(DensityUtils.dp2px(12.0F),DensityUtils.dp2px(7.0F),0,DensityUtils.dp2px(7.0F));
    // The header is a list item placed before the coupons, so it scrolls with them.
    adapter.addHeaderView(headerView);

    adapter.setNewData(gifts);
    listHelper.setAdapter(adapter);
  }

  private class CouponAdapter extends BaseQuickAdapter<ShopPreviewGiftsProductEntity, BaseViewHolder> {
    public CouponAdapter() {
      super(com.sytelio.b2c.R.layout.item_coupon_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopPreviewGiftsProductEntity item) {
      helper.setText(com.sytelio.b2c.R.id.tv_coupon_name, item.typeName);
      helper.setText(com.sytelio.b2c.R.id.tv_promotion_type, "(" + item.promotionTypeName + ")");

      // For money amounts, faceValue is multiplied by 100 before formatting, e.g. a faceValue of 5
      // reaches CouponView.formatValue as 500.0. It is followed by a ' 元' unit with size 20.
      if("FACE_VALUE".equals(item.promotionTypeCode) ||
              "MONEY_OFF".equals(item.promotionTypeCode)){
        cn.iwgang.simplifyspan.SimplifySpanBuild spanBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();

        spanBuilder.append(new SpecialTextUnit(CouponView.formatValue(new BigDecimal(item.faceValue)
                .multiply(new BigDecimal(100)).doubleValue(),item.promotionTypeCode),
                giftsFinished?
                getColor(com.sytelio.b2c.R.color.color_b9b9b9)
                :getColor(R.color.color_ff4545))
        ).append(new SpecialTextUnit(" 元",
                giftsFinished?
                        getColor(com.sytelio.b2c.R.color.color_b9b9b9)
                        :getColor(R.color.color_ff4545),20)
        );
        spanBuilder.append("");

        helper.setText(com.sytelio.b2c.R.id.tv_value, spanBuilder.build());
      }else if("DISCOUNT".equals(item.promotionTypeCode)){
        cn.iwgang.simplifyspan.SimplifySpanBuild spanBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();

        spanBuilder.append(new SpecialTextUnit(CouponView.formatValue(item.faceValue,item.promotionTypeCode),
                giftsFinished?
                        getColor(com.sytelio.b2c.R.color.color_b9b9b9)
                        :getColor(R.color.color_ff4545))
        ).append(new SpecialTextUnit(" 折",
                giftsFinished?
                        getColor(com.sytelio.b2c.R.color.color_b9b9b9)
                        :getColor(R.color.color_ff4545),20)
        );
        spanBuilder.append("");

        helper.setText(com.sytelio.b2c.R.id.tv_value, spanBuilder.build());
      }

      AppCompatImageView imageView = (AppCompatImageView) helper.getView(com.sytelio.b2c.R.id.iv_coupon);

      int tint;
      // Over-limit coupons grey the name, type and value views and the icon tint, and other
      // coupons restore the normal colours. Both branches are needed because the list reuses item
      // views between coupons.
      if (item.isOverLimit/*是否是超出限制*/) {
        helper.setTextColor(com.sytelio.b2c.R.id.tv_coupon_name, getColor(com.sytelio.b2c.R.color.color_b9b9b9));
        helper.setTextColor(com.sytelio.b2c.R.id.tv_promotion_type, getColor(com.sytelio.b2c.R.color.color_b9b9b9));
        helper.setTextColor(com.sytelio.b2c.R.id.tv_value, getColor(com.sytelio.b2c.R.color.color_b9b9b9));
        tint = getColor(com.sytelio.b2c.R.color.color_b9b9b9);
      } else {
        helper.setTextColor(com.sytelio.b2c.R.id.tv_coupon_name, getColor(R.color.black));
        helper.setTextColor(com.sytelio.b2c.R.id.tv_promotion_type, getColor(R.color.color_666666));
        helper.setTextColor(com.sytelio.b2c.R.id.tv_value, getColor(R.color.color_ff4545));
        tint = getColor(com.sytelio.b2c.R.color.color_ffeeee);
      }

      // The tint is applied to the coupon image as a single-colour list, so it holds in every view
      // state.
      ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tint));
    }
  }
}
