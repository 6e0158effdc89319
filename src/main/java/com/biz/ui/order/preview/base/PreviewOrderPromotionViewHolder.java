/*
 * Drives two rows in the order preview: one that shows and picks the order-level promotion, and
 * one that shows and picks its complimentary gifts. refreshPromotion reads the promotion, the
 * optional gifts and the selected gifts from the view model. It sets the subtitles, colours and up
 * to three gift thumbnails, and it wires the taps. Picking a promotion in the radio dialog, or
 * returning from a gift list with request code 9900, writes the choice into giftSelector and then
 * calls fragment.requestPreview(). Each later refresh reflects the new preview.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ViewClicks;
import com.biz.widget.RadioDialog;
import com.biz.widget.SettingsItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class PreviewOrderPromotionViewHolder extends BaseViewHolder {

    private BasePreviewViewModel viewModel;
    /**
     * Receives the chosen promotion and gift list before each preview request; this holder never
     * reads it.
     */
    private PreviewOrderInfo giftSelector;
    private boolean loaded = false;
    private BasePreviewFragment fragment;
    @BindView(R.id.view_discount_activity)
    public SettingsItemView viewDiscountActivity;
    @BindView(R.id.view_select_gifts)
    public SettingsItemView viewSelectGifts;
    @BindView(R.id.layout_goods)
    public View giftLayout;
    @BindView(butterknife.R.id.icon)
    public ImageView icon;
    @BindView(R.id.text_number)
    public TextView textNumber;
    @BindView(R.id.icon2)
    public ImageView icon2;
    @BindView(R.id.text_number2)
    public TextView textNumber2;

    @BindView(R.id.icon3)
    public ImageView icon3;
    @BindView(R.id.text_number3)
    public TextView textNumber3;

    public PreviewOrderPromotionViewHolder(View itemView, BasePreviewFragment fragment, BasePreviewViewModel viewModel,
            PreviewOrderInfo giftSelector) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.viewModel = viewModel;
        this.giftSelector = giftSelector;
        this.fragment = fragment;

        // The constructor styles both rows once: transparent backgrounds, a 50dp row height and
        // 12dp horizontal padding; the discount row also gets a bold red subtitle and a 12dp right
        // arrow.
        viewDiscountActivity.setBackgroundColor(getColor(R.color.color_transparent));
        viewSelectGifts.setBackgroundColor(getColor(R.color.color_transparent));

        viewDiscountActivity.layout.getLayoutParams().height = DensityUtils.dp2px(50.0F);
        viewDiscountActivity.setLayoutPadding(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(0.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(0.0F));
        viewDiscountActivity.setTitleSize(12.0F);
        viewDiscountActivity.setSubTitleSize(14.0F);
        viewDiscountActivity.setSubTitleColor(getColor(R.color.color_ff573e));
        viewDiscountActivity.boldSubTitle();
        viewDiscountActivity.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
        viewDiscountActivity.arrow.getLayoutParams().height = DensityUtils.dp2px(12.0F);
        viewDiscountActivity.arrow.getLayoutParams().width = DensityUtils.dp2px(12.0F);

        viewSelectGifts.layout.getLayoutParams().height = DensityUtils.dp2px(50.0F);
        viewSelectGifts.setLayoutPadding(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(0.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(0.0F));
        viewSelectGifts.setTitleSize(12.0F);
        viewSelectGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
        viewSelectGifts.setSubTitleSize(13.0F);
    }

    /**
     * 打开赠品选择
     */
    private void openGiftSelection(ArrayList list, Object o) {
        // The giftType of the first optional gift decides the screen. MEMBER_POINT opens nothing,
        // and COUPON opens the coupon list with request code 1 rather than the 9900 that
        // onGiftSelectResult handles.
        if (list != null && list.size() > 0) {
            ShopPreviewGiftsProductEntity gifts = (ShopPreviewGiftsProductEntity) list.get(0);
            if ("MEMBER_POINT".equals(gifts.giftType)) return;
            if ("COUPON".equals(gifts.giftType)) {
                ActivityRouter.create()
                        .putExtra("KEY_LIST", list)
                        .putExtra("KEY_BOOLEAN", viewModel.orderPromotion.isOverLimit)
                        .startForResult(fragment, PreviewSelectedGiftsCouponListFragment.class, 1);
                return;
            }
        }
        // When orderProductsPresentType is "ALL", only the options and the over-limit flag are
        // passed. Otherwise the current selection (KEY_LIST) and the usable gift count (KEY_TAG)
        // are passed too.
        if ("ALL".equals(viewModel.orderProductsPresentType)) {
            ActivityRouter.create()
                    .putExtra("KEY_DATA", list)
                    .putExtra("KEY_BOOLEAN", viewModel.orderPromotion.isOverLimit)
                    .startForResult(fragment, PreviewFixedSelectedGiftsListFragment.class, 9900);
        } else {
            ActivityRouter.create()
                    .putExtra("KEY_DATA", list)
                    .putExtra("KEY_LIST", viewModel.orderSelectedComplimentaryGifts)
                    .putExtra("KEY_TAG", viewModel.orderPromotion.getGiftUsableNum())
                    .putExtra("KEY_BOOLEAN", viewModel.orderPromotion.isOverLimit)
                    .startForResult(fragment, PreviewSelectedGiftsListFragment.class, 9900);
        }
    }

    /**
     * 显示优惠
     */
    private void showDiscountDialog(Object obj) {
        ArrayList<PreviewPromotionEntity> orderPromotionGifts = viewModel.orderPromotionGifts;
        // With no promotions, a message dialog with only a confirm button is shown instead of the
        // radio list.
        if (orderPromotionGifts == null || orderPromotionGifts.size() == 0) {
            DialogUtil.showCustomDialog(viewDiscountActivity.getContext(), "当前商品没有优惠信息", null,
                    getString(R.string.text_confirm), null, null);
            return;
        }

        // ArrayList.clone is shallow, so the setCheck calls below also change the entities held in
        // viewModel.orderPromotionGifts.
        ArrayList radioItems = (ArrayList) orderPromotionGifts.clone();
        for (PreviewPromotionEntity radioItem : (ArrayList<PreviewPromotionEntity>) radioItems) {
            radioItem.setCheck(false);
        }
        PreviewPromotionEntity orderPromotion = viewModel.orderPromotion;
        if (orderPromotion != null) {
            // Marks as checked the item whose id equals the current promotion's id, compared as
            // long values. Two distinct Long objects with the same id therefore still match.
            for (PreviewPromotionEntity radioItem : (ArrayList<PreviewPromotionEntity>) radioItems) {
                if (((Long) radioItem.getId()).longValue() == ((Long) orderPromotion.getId()).longValue()) radioItem.setCheck(true);
            }
        }

        RadioDialog dialog = new RadioDialog(viewDiscountActivity.getContext());
        dialog.setListener(this::onDiscountSelected);
        dialog.setItems(radioItems);
        dialog.setTitle("促销优惠");
        dialog.show();
    }

    /**
     * Stores the picked promotion, clears the previously chosen gifts and requests a new preview.
     * Any exception, such as a failed cast of item.getObj(), is caught and ignored.
     */
    private void onDiscountSelected(RadioDialog.RadioItem item) {
        try {
            giftSelector.setOrderPromotion((PreviewPromotionEntity) item.getObj());
            giftSelector.setOrderGifts(null);
            fragment.requestPreview();
        } catch (Exception ignore) {

        }
    }

    public void refreshPromotion() {
        //赠品
        ArrayList<ShopPreviewGiftsProductEntity> giftsProductEntity = viewModel.orderOptionalComplimentaryGifts;
        // With no optional gifts, the gift row and thumbnail strip are hidden and its subtitle is
        // emptied.
        if (giftsProductEntity == null || giftsProductEntity.size() == 0) {
            viewSelectGifts.setSubTitleText("");
            viewSelectGifts.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
        } else {
            viewSelectGifts.setSubTitleBackground(null);
            viewSelectGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
            ArrayList<ShopPreviewGiftsProductEntity> orderSelectedComplimentaryGifts =
                    viewModel.orderSelectedComplimentaryGifts;

            // With nothing selected yet, the subtitle counts the options in red; for example, 4
            // optional gifts give "4个可选".
            if (orderSelectedComplimentaryGifts == null || orderSelectedComplimentaryGifts.size() == 0) {
                viewSelectGifts.setSubTitleText(giftsProductEntity.size() + "个可选");
                viewSelectGifts.setSubTitleColor(getColor(R.color.color_ff573e));
            } else {
                // Shows the first gift's name when at most one gift is usable, or when exactly one
                // gift of quantity 1 is selected. Otherwise, with more than one usable, it shows a
                // count. For example, 2 selected with 3 usable gives "已选2种".
                if ((viewModel.orderSelectedComplimentaryGifts.size() > 0 && viewModel.orderPromotion.getGiftUsableNum() <= 1)
                        || (viewModel.orderSelectedComplimentaryGifts.size() == 1
                        && viewModel.orderSelectedComplimentaryGifts.get(0).quantity == 1)) {
                    String desc2 = viewModel.orderSelectedComplimentaryGifts.get(0).giftName;
                    viewSelectGifts.setSubTitleText(desc2);
                } else if (viewModel.orderSelectedComplimentaryGifts.size() > 0 && viewModel.orderPromotion.getGiftUsableNum() > 1) {
                    String desc2 = "已选" + viewModel.orderSelectedComplimentaryGifts.size() + "种";
                    viewSelectGifts.setSubTitleText(desc2);
                }
            }
            viewSelectGifts.setVisibility(View.VISIBLE);
            // Tapping the gift row opens the selection screen with the full optional list.
            ViewClicks.clicks(viewSelectGifts).subscribe(o -> {
                openGiftSelection(giftsProductEntity, o);
            });

            ArrayList<ShopPreviewGiftsProductEntity> gifts = viewModel.orderSelectedComplimentaryGifts;
            // Thumbnails appear only for promotionType "ORDER_PURCHASE_GIFT". One, two or three
            // slots are filled by the number of selected gifts, and with more than three only the
            // first three are shown.
            if (gifts != null && gifts.size() > 0 && viewModel.orderPromotion.promotionType.equals("ORDER_PURCHASE_GIFT")) {
                if (gifts.size() == 1) {
                    giftLayout.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    textNumber.setVisibility(View.VISIBLE);
                    ShopPreviewGiftsProductEntity product = gifts.get(0);

                    // Each thumbnail is fit-centred with 8dp rounded corners and shows a
                    // placeholder while loading.
                    Glide.with(icon)
                            .load(ImageUrls.getImageUrl(product.logo))
                            .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                                    .placeholder(R.mipmap.product_placeholder_edge))
                            .into(icon);

                    // The quantity label reads like "x2" for quantity 2.
                    textNumber.setText("x" + product.quantity);

                    icon2.setVisibility(View.GONE);
                    textNumber2.setVisibility(View.GONE);

                    icon3.setVisibility(View.GONE);
                    textNumber3.setVisibility(View.GONE);
                } else if (gifts.size() == 2) {
                    giftLayout.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    textNumber.setVisibility(View.VISIBLE);

                    ShopPreviewGiftsProductEntity product = gifts.get(0);

                    Glide.with(icon)
                            .load(ImageUrls.getImageUrl(product.logo))
                            .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                                    .placeholder(R.mipmap.product_placeholder_edge))
                            .into(icon);

                    textNumber.setText("x" + product.quantity);

                    icon2.setVisibility(View.VISIBLE);
                    textNumber2.setVisibility(View.VISIBLE);

                    icon3.setVisibility(View.GONE);
                    textNumber3.setVisibility(View.GONE);

                    ShopPreviewGiftsProductEntity product2 = gifts.get(1);

                    Glide.with(icon2)
                            .load(ImageUrls.getImageUrl(product2.logo))
                            .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                                    .placeholder(R.mipmap.product_placeholder_edge))
                            .into(icon2);

                    textNumber2.setText("x" + product2.quantity);
                } else if (gifts.size() > 2) {
                    giftLayout.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    textNumber.setVisibility(View.VISIBLE);

                    icon2.setVisibility(View.VISIBLE);
                    textNumber2.setVisibility(View.VISIBLE);

                    icon3.setVisibility(View.VISIBLE);
                    textNumber3.setVisibility(View.VISIBLE);

                    ShopPreviewGiftsProductEntity product = gifts.get(0);

                    Glide.with(icon)
                            .load(ImageUrls.getImageUrl(product.logo))
                            .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                                    .placeholder(R.mipmap.product_placeholder_edge))
                            .into(icon);

                    textNumber.setText("x" + product.quantity);

                    ShopPreviewGiftsProductEntity product2 = gifts.get(1);

                    Glide.with(icon2)
                            .load(ImageUrls.getImageUrl(product2.logo))
                            .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                                    .placeholder(R.mipmap.product_placeholder_edge))
                            .into(icon2);

                    textNumber2.setText("x" + product2.quantity);

                    ShopPreviewGiftsProductEntity product3 = gifts.get(2);

                    Glide.with(icon3)
                            .load(ImageUrls.getImageUrl(product3.logo))
                            .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                                    .placeholder(R.mipmap.product_placeholder_edge))
                            .into(icon3);

                    textNumber3.setText("x" + product3.quantity);
                }
            } else {
                // In any other promotion type, or with nothing selected, every thumbnail view is
                // hidden.
                giftLayout.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                textNumber.setVisibility(View.GONE);

                icon2.setVisibility(View.GONE);
                textNumber2.setVisibility(View.GONE);

                icon3.setVisibility(View.GONE);
                textNumber3.setVisibility(View.GONE);
            }

            // The first optional gift's type can override the text set above. For points, the
            // selected gifts' giftIntegral values are summed, so 50 and 30 give "+80积分". The arrow
            // is also removed, matching openGiftSelection, which ignores taps for this type.
            if ("MEMBER_POINT".equals(giftsProductEntity.get(0).giftType)) { //积分赠品
                giftLayout.setVisibility(View.GONE);
                if (gifts != null && gifts.size() > 0) {
                    int sum = 0;
                    for (ShopPreviewGiftsProductEntity gift : gifts) {
                        sum += gift.giftIntegral;
                    }
                    viewSelectGifts.setSubTitleText("+" + sum + "积分");
                    viewSelectGifts.setArrow(null);
                }
            } else if ("COUPON".equals(giftsProductEntity.get(0).giftType)) { //优惠券
                // For coupons, the count text is set first and then replaced: one selected coupon
                // shows its typeName, and more than one shows a fixed gift-pack message.
                giftLayout.setVisibility(View.GONE);
                String desc2 = viewModel.orderSelectedComplimentaryGifts != null &&
                        viewModel.orderSelectedComplimentaryGifts.size() > 0 ?
                        "已选" + viewModel.orderSelectedComplimentaryGifts.size() + "种" : "";
                viewSelectGifts.setSubTitleText(desc2);

                if (gifts != null && gifts.size() == 1) {
                    String typeName = gifts.get(0).typeName;

                    viewSelectGifts.setSubTitleText(typeName);
                } else if (gifts != null && gifts.size() > 1) {
                    String typeName = "赠送券礼包，点击后详见优惠券";

                    viewSelectGifts.setSubTitleText(typeName);
                }
            }

            // This check comes last so that the over-limit text replaces every subtitle set above.
            if (viewModel.orderPromotion != null && viewModel.orderPromotion.isOverLimit) {
                viewSelectGifts.setSubTitleText("赠品已领完");
                viewSelectGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
                viewSelectGifts.setSubTitleBackground(null);
            }
        }

        // With no promotion chosen, the subtitle shows either "暂无可用" or the list size minus one;
        // for example, 3 promotions give "2个可用". Once a promotion is chosen, it shows that
        // promotion's title.
        viewDiscountActivity.setSubTitleText(
                viewModel.orderPromotion == null ? ((viewModel.orderPromotionGifts == null
                        || viewModel.orderPromotionGifts.size() == 0) ? "暂无可用" : (viewModel.orderPromotionGifts.size() - 1) + "个可用") :
                        viewModel.orderPromotion.getTitle());
        viewDiscountActivity.setSubTitleBackground(null);
        // Grey is used only when there is no promotion and no list to choose from; every other
        // case uses red.
        if (viewModel.orderPromotion == null && (viewModel.orderPromotionGifts == null ||
                viewModel.orderPromotionGifts.size() == 0)) {
            viewDiscountActivity.setSubTitleColor(getColor(R.color.color_bbbdc1));
        } else {
            viewDiscountActivity.setSubTitleColor(getColor(R.color.color_ff573e));
        }

        // Tapping the discount row opens the promotion radio dialog.
        ViewClicks.clicks(viewDiscountActivity).subscribe(this::showDiscountDialog);
    }

    public void onGiftSelectResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9900 with RESULT_OK is handled. Null data stores a null gift list
        // before the preview is requested again.
        if (requestCode == 9900 && resultCode == Activity.RESULT_OK) {
            ArrayList<ShopPreviewGiftsProductEntity> giftsProductEntities = data != null ? data.getParcelableArrayListExtra(
                    "KEY_LIST") : null;
            giftSelector.setOrderGifts(giftsProductEntities);
            fragment.requestPreview();
        }
    }
}
