/*
 * Renders the promotion part of an order preview: gift choices, raise-price choices, coupon,
 * promotion, a tip that can be closed, and an invite code, all read from a shared
 * PreviewDataSource. The constructor binds and styles the rows once. bindData fills them from the
 * data source and wires the click and text listeners. A user choice either opens a selector screen
 * through ActivityRouter, whose result comes back in onActivityResult, or opens a RadioDialog
 * whose callback writes straight to the data source. Each change is stored in previewData and
 * followed by fragment.requestPreview(), which asks the fragment to recompute the preview.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ViewClicks;
import com.biz.widget.MarqueeTextView;
import com.biz.widget.RadioDialog;
import com.biz.widget.SettingsItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class PreviewPromotionViewHolder extends BaseViewHolder {
    /**
     * Holds the thumbnails of the selected gifts. It is shown only for PURCHASE_GIFT or
     * RAISE_PRICE_REDEMPTION promotions, and only when the gift type is neither points nor
     * coupons.
     */
    @BindView(R.id.layout_goods)
    public View giftLayout;

    @BindView(butterknife.R.id.icon)
    public ImageView icon;

    /**
     * The three icon and number pairs are slots for the first three selected gifts, and each
     * number view shows a count such as "x2".
     */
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

    /**
     * Row for choosing the gifts of the current promotion; its subtitle summarizes what is
     * available or already chosen.
     */
    @BindView(R.id.view_select_gifts)
    public SettingsItemView viewSelectGifts;

    /**
     * Row for choosing raise-price products, the list that openPriceGiftSelector handles.
     */
    @BindView(R.id.view_select_price_gifts)
    public SettingsItemView viewSelectPriceGifts;

    /**
     * 优惠券
     */
    @BindView(R.id.view_coupon)
    public SettingsItemView viewCoupon;

    /**
     * 优惠活动
     */
    @BindView(R.id.view_discount_activity)
    public SettingsItemView viewDiscountActivity;

    /**
     * 电子发票
     */
    @BindView(R.id.view_e_invoice)
    public SettingsItemView viewEInvoice;

    /**
     * 邀请码
     */
    @BindView(R.id.view_invite_code)
    public View viewInviteCode;

    /**
     * Closing the tip hides it and turns off the fragment's showTip flag for later binds.
     */
    @BindView(R.id.iv_close_tip)
    View ivCloseTip;

    @BindView(R.id.layout_tip)
    View layoutTip;

    @BindView(R.id.tv_tip)
    MarqueeTextView tvTip;

    @BindView(R.id.iv_clear)
    public View viewClear;

    @BindView(R.id.tv_result)
    public TextView tvInviteResult;

    @BindView(R.id.et_invite_code)
    public EditText etInviteCode;

    /**
     * Shared preview state: bindData reads it, and every selection handler writes to it.
     */
    private PreviewDataSource previewData;
    /**
     * Owner fragment, used to start selector screens, to hold showTip, and to run requestPreview
     * after each change.
     */
    private BasePreviewFragment fragment;
    /**
     * Set just before stored invite text is written into etInviteCode, so the change handler does
     * not treat that text as new user input.
     */
    private boolean ignoreInviteChange = false;

    public PreviewPromotionViewHolder(View itemView, BasePreviewFragment fragment, PreviewDataSource source) {
        super(itemView);
        // Binding must run first, because every styling call below uses the bound fields.
        ButterKnife.bind(this, itemView);
        this.previewData = source;
        this.fragment = fragment;

        // The five settings rows share one base look: transparent background, 50dp row height,
        // 12dp side padding and a 12dp arrow. They differ only in subtitle size, color and weight.
        viewCoupon.setBackgroundColor(getColor(R.color.color_transparent));
        viewDiscountActivity.setBackgroundColor(getColor(R.color.color_transparent));
        viewSelectGifts.setBackgroundColor(getColor(R.color.color_transparent));
        viewSelectPriceGifts.setBackgroundColor(getColor(R.color.color_transparent));
        viewEInvoice.setBackgroundColor(getColor(R.color.color_transparent));

        //---优惠券区域
        viewCoupon.layout.getLayoutParams().height = DensityUtils.dp2px(50);
        viewCoupon.setLayoutPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(0), DensityUtils.dp2px(12), DensityUtils.dp2px(0));
        viewCoupon.setTitleSize(12);
        viewCoupon.setSubTitleSize(14);
        // Grey is the "nothing available" subtitle color; bindData switches it to red when there
        // is a coupon to offer.
        viewCoupon.setSubTitleColor(getColor(R.color.color_bbbdc1));
        viewCoupon.boldSubTitle();
        viewCoupon.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
        viewCoupon.arrow.getLayoutParams().height = DensityUtils.dp2px(12);
        viewCoupon.arrow.getLayoutParams().width = DensityUtils.dp2px(12);

        //---优惠区域
        viewDiscountActivity.layout.getLayoutParams().height = DensityUtils.dp2px(50);
        viewDiscountActivity.setLayoutPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(0), DensityUtils.dp2px(12), DensityUtils.dp2px(0));
        viewDiscountActivity.setTitleSize(12);
        viewDiscountActivity.setSubTitleSize(14);
        viewDiscountActivity.setSubTitleColor(getColor(R.color.color_ff573e));
        viewDiscountActivity.boldSubTitle();
        viewDiscountActivity.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
        viewDiscountActivity.arrow.getLayoutParams().height = DensityUtils.dp2px(12);
        viewDiscountActivity.arrow.getLayoutParams().width = DensityUtils.dp2px(12);

        //---赠品区域
        viewSelectGifts.layout.getLayoutParams().height = DensityUtils.dp2px(50);
        viewSelectGifts.setLayoutPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(0), DensityUtils.dp2px(12), DensityUtils.dp2px(0));
        viewSelectGifts.setTitleSize(12);
        viewSelectGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
        viewSelectGifts.setSubTitleSize(13);
        viewSelectGifts.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
        viewSelectGifts.arrow.getLayoutParams().height = DensityUtils.dp2px(12);
        viewSelectGifts.arrow.getLayoutParams().width = DensityUtils.dp2px(12);

        //---促销赠品区域
        viewSelectPriceGifts.layout.getLayoutParams().height = DensityUtils.dp2px(50);
        viewSelectPriceGifts.setLayoutPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(0), DensityUtils.dp2px(12), DensityUtils.dp2px(0));
        viewSelectPriceGifts.setTitleSize(12);
        viewSelectPriceGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
        viewSelectPriceGifts.setSubTitleSize(14);
        viewSelectPriceGifts.boldSubTitle();
        viewSelectPriceGifts.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
        viewSelectPriceGifts.arrow.getLayoutParams().height = DensityUtils.dp2px(12);
        viewSelectPriceGifts.arrow.getLayoutParams().width = DensityUtils.dp2px(12);

        //---电子发票
        viewEInvoice.layout.getLayoutParams().height = DensityUtils.dp2px(50);
        viewEInvoice.setLayoutPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(0), DensityUtils.dp2px(12), DensityUtils.dp2px(0));
        viewEInvoice.setTitleSize(12);
        viewEInvoice.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
        viewEInvoice.setSubTitleSize(14);
        viewEInvoice.boldSubTitle();
        viewEInvoice.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
        viewEInvoice.arrow.getLayoutParams().height = DensityUtils.dp2px(12);
        viewEInvoice.arrow.getLayoutParams().width = DensityUtils.dp2px(12);
    }

    /**
     * Reads previewData in blocks (gifts, raise-price products, coupon with tip, promotion, invite
     * code). Each block picks the subtitle text, color and visibility, then attaches its click or
     * text handler.
     */
    public void bindData() {
        //---赠品
        ArrayList<ShopPreviewGiftsProductEntity> giftProducts = previewData.getGiftProducts();
        // When no gift products are available, the gift row and thumbnails are hidden and the
        // subtitle is emptied.
        if (giftProducts == null || giftProducts.size() == 0) {
            viewSelectGifts.setSubTitleText("");
            viewSelectGifts.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
        } else {
            viewSelectGifts.setSubTitleBackground(null);
            viewSelectGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));

            // When nothing is chosen yet, the subtitle shows the count in red; for example, 4 gift
            // products give "4个可选".
            if (previewData.getGifts() == null || previewData.getGifts().size() == 0) {
                viewSelectGifts.setSubTitleText(giftProducts.size() + "个可选");
                viewSelectGifts.setSubTitleColor(getColor(R.color.color_ff573e));
            } else {
                // With a selection, getPromotion() is dereferenced, so chosen gifts presuppose a
                // current promotion. The first gift's name is shown when at most one gift may be
                // chosen, or when a single gift of quantity 1 is chosen. Otherwise, for example
                // with 2 gifts and a usable number of 3, it shows "已选2种".
                if ((previewData.getGifts().size() > 0 && previewData.getPromotion().getGiftUsableNum() <= 1) || (previewData.getGifts().size() == 1 && previewData.getGifts().get(0).quantity == 1)) {
                    viewSelectGifts.setSubTitleText(previewData.getGifts().get(0).giftName);
                } else if (previewData.getGifts().size() > 0 && previewData.getPromotion().getGiftUsableNum() > 1) {
                    viewSelectGifts.setSubTitleText("已选" + previewData.getGifts().size() + "种");
                }
            }

            viewSelectGifts.setVisibility(View.VISIBLE);

            // The click passes the available products captured here to the selector.
            ViewClicks.clicks(viewSelectGifts).subscribe((unused) -> openGiftSelector(giftProducts, unused));

            ArrayList<ShopPreviewGiftsProductEntity> gifts = previewData.getGifts();
            // Thumbnails appear only for the two promotion types named here. Any other type, or an
            // empty selection, hides all slots in the else branch.
            if (gifts != null && gifts.size() > 0 && (previewData.getPromotion().promotionType.equals("PURCHASE_GIFT") || previewData.getPromotion().promotionType.equals("RAISE_PRICE_REDEMPTION"))) {
                // Each branch shows as many slots as there are gifts and hides the rest; with more
                // than three gifts, only the first three appear.
                if (gifts.size() == 1) {
                    giftLayout.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    textNumber.setVisibility(View.VISIBLE);
                    ShopPreviewGiftsProductEntity gift = gifts.get(0);
                    // Glide loads the logo URL built by ImageUrls, fit-centered, and shows a
                    // placeholder until the image arrives.
                    Glide.with(icon).load(ImageUrls.getImageUrl(gift.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon);
                    textNumber.setText("x" + gift.quantity);

                    icon2.setVisibility(View.GONE);
                    textNumber2.setVisibility(View.GONE);
                    icon3.setVisibility(View.GONE);
                    textNumber3.setVisibility(View.GONE);
                } else if (gifts.size() == 2) {
                    giftLayout.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    textNumber.setVisibility(View.VISIBLE);
                    ShopPreviewGiftsProductEntity gift = gifts.get(0);
                    Glide.with(icon).load(ImageUrls.getImageUrl(gift.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon);
                    textNumber.setText("x" + gift.quantity);

                    icon2.setVisibility(View.VISIBLE);
                    textNumber2.setVisibility(View.VISIBLE);
                    gift = gifts.get(1);
                    Glide.with(icon2).load(ImageUrls.getImageUrl(gift.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon2);
                    textNumber2.setText("x" + gift.quantity);

                    icon3.setVisibility(View.GONE);
                    textNumber3.setVisibility(View.GONE);
                } else if (gifts.size() > 2) {
                    giftLayout.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    textNumber.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    textNumber2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    textNumber3.setVisibility(View.VISIBLE);

                    ShopPreviewGiftsProductEntity gift = gifts.get(0);
                    Glide.with(icon).load(ImageUrls.getImageUrl(gift.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon);
                    textNumber.setText("x" + gift.quantity);

                    gift = gifts.get(1);
                    Glide.with(icon2).load(ImageUrls.getImageUrl(gift.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon2);
                    textNumber2.setText("x" + gift.quantity);

                    gift = gifts.get(2);
                    Glide.with(icon3).load(ImageUrls.getImageUrl(gift.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon3);
                    textNumber3.setText("x" + gift.quantity);
                }
            } else {
                giftLayout.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                textNumber.setVisibility(View.GONE);
                icon2.setVisibility(View.GONE);
                textNumber2.setVisibility(View.GONE);
                icon3.setVisibility(View.GONE);
                textNumber3.setVisibility(View.GONE);
            }
            // The gift kind is taken from the first available product. Points and coupon gifts
            // replace the thumbnails with text.
            if ("MEMBER_POINT".equals(giftProducts.get(0).giftType)) {
                giftLayout.setVisibility(View.GONE);
                if (gifts != null && gifts.size() > 0) {
                    // Points example: chosen gifts worth 10 and 20 give "+30积分". The arrow is
                    // removed because openGiftSelector opens nothing for this type.
                    int points = 0;
                    for (ShopPreviewGiftsProductEntity item : gifts) {
                        points += item.giftIntegral;
                    }
                    viewSelectGifts.setSubTitleText("+" + points + "积分");
                    viewSelectGifts.setArrow(null);
                }
            } else if ("COUPON".equals(giftProducts.get(0).giftType)) {
                giftLayout.setVisibility(View.GONE);
                // This first sets a count, which is then replaced below: one coupon shows its
                // typeName, and several show the bundle message.
                viewSelectGifts.setSubTitleText(previewData.getGifts() == null || previewData.getGifts().size() <= 0 ? ""
                        : ("已选" + previewData.getGifts().size() + "种"));
                if (gifts != null && gifts.size() == 1) {
                    viewSelectGifts.setSubTitleText(gifts.get(0).typeName);
                } else if (gifts != null && gifts.size() > 1) {
                    viewSelectGifts.setSubTitleText("赠送券礼包，点击后详见优惠券");
                }
            }
        }

        //---促销赠品
        ArrayList<CartItemEntity> optionalRaisePriceProducts = previewData.getOptionalRaisePriceProducts();
        // Follows the same pattern as gifts: an empty list hides the row; no selection shows the
        // red count; otherwise the first selected product's name is shown.
        if (optionalRaisePriceProducts == null || optionalRaisePriceProducts.size() == 0) {
            viewSelectPriceGifts.setSubTitleText("");
            viewSelectPriceGifts.setVisibility(View.GONE);
        } else {
            if (previewData.getSelectedRaisePriceProducts() == null || previewData.getSelectedRaisePriceProducts().size() <= 0) {
                viewSelectPriceGifts.setSubTitleColor(getColor(R.color.color_ff573e));
                viewSelectPriceGifts.setSubTitleText(optionalRaisePriceProducts.size() + "个可选");
            } else {
                viewSelectPriceGifts.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
                viewSelectPriceGifts.setSubTitleBackground(null);
                viewSelectPriceGifts.setSubTitleText(previewData.getSelectedRaisePriceProducts().get(0).getName());
            }
            viewSelectPriceGifts.setVisibility(View.VISIBLE);
            ViewClicks.clicks(viewSelectPriceGifts).subscribe((unused) -> openPriceGiftSelector(optionalRaisePriceProducts, unused));
        }

        //---优惠券组
        viewCoupon.setSubTitleText(previewData.getCoupon() == null ? (previewData.getCoupons() == null || previewData.getCoupons().size() == 0 ? "暂无可用" : (previewData.getCoupons().size() - 1) + "张可用") : previewData.getCoupon().getTitle());
        viewCoupon.setSubTitleBackground(null);
        // The subtitle is grey only when there is neither a chosen coupon nor any list entry;
        // every other case is red.
        if (previewData.getCoupon() == null && (previewData.getCoupons() == null || previewData.getCoupons().size() == 0)) {
            viewCoupon.setSubTitleColor(getColor(R.color.color_bbbdc1));
        } else {
            viewCoupon.setSubTitleColor(getColor(R.color.color_ff573e));
            if (previewData.getCoupon() == null && previewData.getCoupons() != null && previewData.getCoupons().size() > 0) {
                viewCoupon.setSubTitleColor(getColor(R.color.color_ff573e));
            }
        }
        ViewClicks.clicks(viewCoupon).subscribe((unused) -> showCouponDialog(unused));

        // The tip needs both non-empty text and the fragment's showTip flag, so once closed it
        // stays hidden across binds.
        if (!TextUtils.isEmpty(previewData.getPromotionTip()) && fragment.showTip) {
            layoutTip.setVisibility(View.VISIBLE);
            tvTip.setText(previewData.getPromotionTip());
        } else {
            layoutTip.setVisibility(View.GONE);
        }
        ViewClicks.clicks(ivCloseTip).subscribe(this::hideTip);

        //---优惠活动
        viewDiscountActivity.setSubTitleText(previewData.getPromotion() == null ? (previewData.getPromotions() == null || previewData.getPromotions().size() == 0 ? "暂无可用" : (previewData.getPromotions().size() - 1) + "个可用") : previewData.getPromotion().getTitle());
        viewDiscountActivity.setSubTitleBackground(null);
        if (previewData.getPromotion() == null && (previewData.getPromotions() == null || previewData.getPromotions().size() == 0)) {
            viewDiscountActivity.setSubTitleColor(getColor(R.color.color_bbbdc1));
        } else {
            viewDiscountActivity.setSubTitleColor(getColor(R.color.color_ff573e));
            if (previewData.getPromotion() == null && previewData.getPromotions() != null && previewData.getPromotions().size() > 0) {
                viewDiscountActivity.setSubTitleColor(getColor(R.color.color_ff573e));
            }
        }
        ViewClicks.clicks(viewDiscountActivity).subscribe(this::onPromotionSelectedList);

        //---邀请码

        if (previewData.getFranchiser() != null && !TextUtils.isEmpty(previewData.getFranchiser().disc)) {
            tvInviteResult.setText(previewData.getFranchiser().disc);
        }
        if (previewData.getFranchiser() != null && !TextUtils.isEmpty(previewData.getFranchiser().invt)) {
            ignoreInviteChange = true;
            etInviteCode.setText(previewData.getFranchiser().invt);
        }

        // Text changes go to onInviteCodeChanged, and the clear button empties both the result and
        // the code field.
        ViewClicks.textChanges(etInviteCode).subscribe(this::onInviteCodeChanged);
        ViewClicks.clicks(viewClear).subscribe(this::clearInviteCode);
    }

    /**
     * Chooses which selector to open from the first available gift's type.
     */
    private void openGiftSelector(ArrayList<ShopPreviewGiftsProductEntity> giftProducts, Object unused) {
        if (giftProducts != null && giftProducts.size() > 0) {
            ShopPreviewGiftsProductEntity gift = giftProducts.get(0);
            // Points gifts have no selector.
            if ("MEMBER_POINT".equals(gift.giftType)) {
                return;
            }
            if ("COUPON".equals(gift.giftType)) {
                // Coupon gifts open their own list with the fixed request code 1, rather than the
                // type-based code.
                ActivityRouter.create().putExtra("KEY_LIST", giftProducts).startForResult(fragment, PreviewSelectedGiftsCouponListFragment.class, 1);
                return;
            }
        }
        // Present type "ALL" opens the fixed list with only the available products. Otherwise, the
        // current selection and the allowed count (KEY_TAG) are passed as well. Both use request
        // code typeCode + 11100, for example 11103 for typeCode 3, which onActivityResult matches.
        if ("ALL".equals(previewData.getProductsPresentType())) {
            ActivityRouter.create().putExtra("KEY_DATA", giftProducts)
                    .startForResult(fragment, PreviewFixedSelectedGiftsListFragment.class, previewData.getTypeCode() + 11100);
        } else {
            ActivityRouter.create().putExtra("KEY_DATA", giftProducts)
                    .putExtra("KEY_LIST", previewData.getGifts())
                    .putExtra("KEY_TAG", previewData.getPromotion().getGiftUsableNum())
                    .startForResult(fragment, PreviewSelectedGiftsListFragment.class, previewData.getTypeCode() + 11100);
        }
    }

    /**
     * Opens the raise-price list with both the available and the selected products; the result
     * comes back under typeCode + 12100.
     */
    private void openPriceGiftSelector(ArrayList<CartItemEntity> optionalRaisePriceProducts, Object unused) {
        ActivityRouter.create().putExtra("KEY_DATA", optionalRaisePriceProducts)
                .putExtra("KEY_LIST", previewData.getSelectedRaisePriceProducts())
                .startForResult(fragment, PreviewPriceGiftsListFragment.class, previewData.getTypeCode() + 12100);
    }

    /**
     * Shows a notice when there are no coupons; otherwise it shows a single-choice dialog with the
     * current coupon pre-checked.
     */
    private void showCouponDialog(Object unused) {
        ArrayList<PreviewCouponEntity> coupons = previewData.getCoupons();
        if (coupons == null || coupons.size() == 0) {
            DialogUtil.showCustomDialog(viewDiscountActivity.getContext(), "当前没有优惠券信息", null, getString(R.string.text_confirm), null, null);
            return;
        }

        // ArrayList.clone copies the list but not its entries, so clearing and setting the check
        // flags also changes the entries held in previewData.
        ArrayList<PreviewCouponEntity> list = (ArrayList<PreviewCouponEntity>) coupons.clone();
        for (PreviewCouponEntity coupon : list) {
            coupon.setCheck(false);
        }

        if (previewData.getCoupon() != null) {
            PreviewCouponEntity selectedCoupon = previewData.getCoupon();
            for (PreviewCouponEntity coupon : list) {
                // An entry is checked when it has a non-empty couponId and the same id as the
                // selected coupon.
                if (!TextUtils.isEmpty(coupon.couponId) && coupon.getId().equals(selectedCoupon.getId())) {
                    coupon.setCheck(true);
                }
            }
        }

        RadioDialog dialog = new RadioDialog(viewCoupon.getContext());
        // The chosen item comes back in onCouponSelected.
        dialog.setListener(this::onCouponSelected);
        dialog.setItems(list);
        dialog.setTitle("优惠券选择");
        dialog.show();
    }

    private void onCouponSelected(RadioDialog.RadioItem item) {
        try {
            // If the item holds something other than a PreviewCouponEntity, the cast throws, the
            // exception is swallowed, and nothing is stored or requested.
            PreviewCouponEntity coupon = (PreviewCouponEntity) item.getObj();
            previewData.setCoupon(coupon);
            fragment.requestPreview();
        } catch (Exception ex) {
        }
    }

    private void hideTip(Object unused) {
        layoutTip.setVisibility(View.GONE);
        // Recorded on the fragment so that the next bindData keeps the tip hidden.
        fragment.showTip = false;
    }

    private void onPromotionSelected(RadioDialog.RadioItem item) {
        try {
            PreviewPromotionEntity promotion = (PreviewPromotionEntity) item.getObj();
            previewData.setPromotion(promotion);//优惠活动
            // Clearing gifts and raise-price products here means a changed promotion starts with
            // neither of them chosen.
            previewData.setGifts(null);//赠品
            previewData.setSelectedRaisePriceProducts(null);//换购
            fragment.requestPreview();
        } catch (Exception ex) {
        }
    }

    private void onPromotionSelectedList(Object unused) {
        ArrayList<PreviewPromotionEntity> promotions = previewData.getPromotions();
        if (promotions == null || promotions.size() == 0) {
            DialogUtil.showCustomDialog(viewDiscountActivity.getContext(), "当前商品没有优惠信息", null, getString(R.string.text_confirm), null, null);
            return;
        }

        ArrayList<PreviewPromotionEntity> list = (ArrayList<PreviewPromotionEntity>) promotions.clone();
        for (PreviewPromotionEntity promotion : list) {
            promotion.setCheck(false);
        }

        if (previewData.getPromotion() != null) {
            PreviewPromotionEntity selectedPromotion = previewData.getPromotion();
            for (PreviewPromotionEntity promotion : list) {
                // Ids are cast to Long and compared as long values, so equal ids match even when
                // they are different Long objects.
                if (((Long) promotion.getId()).longValue() == ((Long) selectedPromotion.getId()).longValue()) {
                    promotion.setCheck(true);
                }
            }
        }

        RadioDialog dialog = new RadioDialog(viewDiscountActivity.getContext());
        dialog.setListener(this::onPromotionSelected);
        dialog.setItems(list);
        dialog.setTitle("促销优惠");
        dialog.show();
    }

    /**
     * Emptying the field goes through onInviteCodeChanged, which drops a stored six-character code
     * and requests a new preview.
     */
    private void clearInviteCode(Object unused) {
        tvInviteResult.setText("");
        etInviteCode.setText("");
    }

    private void onInviteCodeChanged(String code) {
        // The clear button is shown only while the field has text.
        if (TextUtils.isEmpty(code) || code.length() <= 0) {
            viewClear.setVisibility(View.GONE);
        } else {
            viewClear.setVisibility(View.VISIBLE);
        }
        // If the field is emptied while a six-character code is stored, the franchiser is
        // forgotten and the preview is recomputed.
        if (code != null && code.length() == 0 && previewData.getFranchiser() != null && previewData.getFranchiser().invt != null && previewData.getFranchiser().invt.length() == 6) {
            previewData.setFranchiser(null);
            fragment.requestPreview();
        }
        // A code takes effect only at exactly six characters: "AB12C" does nothing, while "AB12C3"
        // stores a new franchiser and requests a preview. Text written from stored data is
        // skipped.
        if (!TextUtils.isEmpty(code) && code.length() == 6 && !ignoreInviteChange) {
            FranchiserEntity franchiser = new FranchiserEntity();
            franchiser.invt = code;
            previewData.setFranchiser(franchiser);
            fragment.requestPreview();
        }
        // The flag is reset on every call, so only the first change after it was set is skipped.
        ignoreInviteChange = false;
    }

    /**
     * Matches the two type-based request codes. A result without an intent stores null, which
     * clears that selection before the preview is recomputed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == (previewData.getTypeCode() + 11100) && resultCode == Activity.RESULT_OK) {
            ArrayList<ShopPreviewGiftsProductEntity> list = null;
            if (data != null) {
                // Both selector screens return their selection under "KEY_LIST".
                list = data.getParcelableArrayListExtra("KEY_LIST");
            }
            previewData.setGifts(list);
            fragment.requestPreview();
        }

        if (requestCode == (previewData.getTypeCode() + 12100) && resultCode == Activity.RESULT_OK) {
            ArrayList<CartItemEntity> list = null;
            if (data != null) {
                list = data.getParcelableArrayListExtra("KEY_LIST");
            }
            previewData.setSelectedRaisePriceProducts(list);
            fragment.requestPreview();
        }
    }
}
