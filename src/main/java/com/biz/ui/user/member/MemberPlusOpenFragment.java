/*
 * Shows an overlay where the user picks one of up to three PLUS membership cards and, when
 * offered, a gift, then opens a checkout dialog with that choice. onAttach creates the view model
 * and onCreateView binds the views. onActivityCreated then plays the enter animation, wires the
 * dismiss handlers, builds the agreement text and calls observeData. In observeData a location fix
 * triggers loadChargeInfo, and the charge result fills the card tiles, gifts and button in
 * bindChargeData. Each tile keeps its card entity in its view tag, which the tile click handlers
 * and the shared selectedIndex depend on. submitOrder checks location permission, the gift choice
 * and the agreement box before handing off to checkout and closing.
 */
package com.biz.ui.user.member;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.baidu.location.BDLocation;
import com.biz.base.BaseActivity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BackPressHandler;
import com.biz.model.entity.MemberCardEntity;
import com.biz.model.entity.MemberChargeEntity;
import com.biz.model.entity.MemberGiftEntity;
import com.biz.ui.order.preview.base.PreviewPayTypeFragment;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.ToastUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 开通PLUS+弹框
 */
public class MemberPlusOpenFragment extends BaseLiveDataFragment<MemberCenterViewModel> implements BackPressHandler {

    /**
     * Panel that holds the visible content. bindChargeData gives it an empty click handler, so
     * taps on it are handled there rather than by the root view's dismiss listener.
     */
    @BindView(com.biz.http.R.id.content)
    protected View mContentView;
    @BindView(R.id.iv_close)
    View mImgClose;
    /**
     * Container for the three card tiles. It is hidden when the charge result has no cards.
     */
    @BindView(R.id.layout_time_select)
    View layoutTimeSelect;
    /**
     * Each tile's tag holds the MemberCardEntity set in bindChargeData. The click handlers cast
     * that tag to read the card they show.
     */
    @BindView(R.id.layout_time_1)
    ConstraintLayout layoutTime1;
    @BindView(R.id.layout_time_2)
    ConstraintLayout layoutTime2;
    @BindView(R.id.layout_time_3)
    ConstraintLayout layoutTime3;

    /**
     * Discount strip. It is shown only for a card whose discountMoney is above zero.
     */
    @BindView(R.id.layout_activity)
    View layoutActivity;

    /**
     * Holds the price and action text, or a prompt to enable location. The choice depends on the
     * permission check in setBottomButtonText.
     */
    @BindView(R.id.tv_bottom_btn)
    TextView tvBottomBtn;
    @BindView(R.id.tv_bottom_btn_tip)
    TextView tvBottomBtnTip;

    /**
     * Labels for tile 1: years, corner tag, discounted amount and struck-through original price.
     * Tiles 2 and 3 use the same layout.
     */
    @BindView(R.id.tv_year1)
    TextView tvYear1;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_amount1)
    TextView tvAmount1;
    @BindView(R.id.tv_old_price1)
    TextView tvOldPrice1;
    @BindView(R.id.tv_year2)
    TextView tvYear2;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_amount2)
    TextView tvAmount2;
    @BindView(R.id.tv_old_price2)
    TextView tvOldPrice2;
    @BindView(R.id.tv_year3)
    TextView tvYear3;
    @BindView(R.id.tv_tag3)
    TextView tvTag3;
    @BindView(R.id.tv_amount3)
    TextView tvAmount3;
    @BindView(R.id.tv_old_price3)
    TextView tvOldPrice3;

    /**
     * Gift section. It is shown only when the charge result has coupons.
     */
    @BindView(R.id.layout_gift)
    View layoutGift;
    /**
     * Its title is set by getPayActionText, to an opening or renewal wording.
     */
    @BindView(R.id.tv_gift_title)
    TextView tvGiftTitle;
    @BindView(R.id.recyclerview_gift)
    RecyclerView recyclerViewGift;

    @BindView(R.id.tv_activity_price)
    TextView tvActivityPrice;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_discount_title)
    TextView tvDiscountTitle;

    /**
     * Referral input. Its text goes to checkout as KEY_KEY1.
     */
    @BindView(R.id.et_referee)
    MaterialEditText etReferee;

    /**
     * Agreement box. submitOrder refuses to proceed until it is checked.
     */
    @BindView(R.id.tv_protocol)
    CheckBox tvProtocol;

    /**
     * Submit control. Its click handler is attached in bindChargeData.
     */
    @BindView(R.id.iv_bottom_btn)
    AppCompatImageView ivBottomBtn;

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Index into cardList, from 0 to 2. It is set by the tile clicks and reset to 0 on every
     * bindChargeData.
     */
    int selectedIndex = 0;
    /**
     * Last non-empty card list received. submitOrder reads the entry at selectedIndex.
     */
    List<MemberCardEntity> cardList;
    public List<MemberGiftEntity> couponList;
    /**
     * The mode-1 branches in bindChargeData and submitOrder run only while this equals 1, its
     * initial value.
     */
    int purchaseMode = 1;
    /**
     * Created once, on the first load that has coupons. It stays null if no coupons ever arrive.
     */
    MemberGiftAdapter giftAdapter;

    /**
     * The location observer starts the charge request, and the charge observer renders its result.
     * Tile clicks are subscribed here, once per view creation.
     */
    private void observeData() {
        viewModel.getLocationLiveData(getContext()).observe(this, location -> {
            updateLocation(location);
        });
        viewModel.getChargeInfo().observe(this, chargeEntity -> {
            bindChargeData(chargeEntity);
        });
        ViewClicks.clicks(layoutTime1).subscribe(o -> selectFirstCard(o));
        ViewClicks.clicks(layoutTime2).subscribe(o -> selectSecondCard(o));
        ViewClicks.clicks(layoutTime3).subscribe(o -> selectThirdCard(o));
    }


    /**
     * The agreement text is a grey lead-in followed by a darker title. Only the title is
     * clickable, and it opens the agreement page.
     */
    private void initProtocolText() {
        cn.iwgang.simplifyspan.SimplifySpanBuild spanText = new cn.iwgang.simplifyspan.SimplifySpanBuild();
        spanText.append(new SpecialTextUnit("购买即视为同意", getResources().getColor(R.color.color_757d85), 12.0F))
                .append(new SpecialTextUnit("《示例商城PLUS会员用户协议》", getResources().getColor(com.biz.http.R.color.color_111a2c), 12.0F).setClickableUnit(new SpecialClickableUnit(tvProtocol, (textView, clickText) -> openProtocol(textView, clickText))))
                .append("");
        tvProtocol.setText(spanText.build());
    }

    /**
     * Highlights tile 3 and reads its card from the tag. The button price is finalMoney when
     * positive, otherwise discountPrice, e.g. finalMoney 0 and discountPrice 19900 shows 19900
     * formatted. It uses the default font at 16/20/20, unlike the first render.
     */
    private void selectThirdCard(Object o) {
        layoutTime1.setBackgroundResource(R.drawable.shape_703600_8dp_border);
        layoutTime2.setBackgroundResource(R.drawable.shape_703600_8dp_border);
        layoutTime3.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_stroke_8dp_bg);
        selectedIndex = 2;
        MemberCardEntity card = (MemberCardEntity) layoutTime3.getTag();
        if (card.discountMoney > 0) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
            layoutActivity.setVisibility(View.VISIBLE);
            tvActivityPrice.setText(PriceFormatter.formatPrice(card.discountPrice, 12, 16, 16, com.biz.http.R.color.color_111a2c, typeface));
            tvDiscountTitle.setText(card.discountMoneyTip);
            tvDiscountPrice.setText(PriceFormatter.formatPrice(card.discountMoney, 12, 16, 16, com.biz.http.R.color.white, typeface));
        } else {
            layoutActivity.setVisibility(View.GONE);
        }
        setBottomButtonText(TextUtils.concat(PriceFormatter.formatPrice(card.finalMoney > 0 ? card.finalMoney : card.discountPrice, 16, 20, 20, R.color.color_5e4023),
                getPayActionText()));
    }

    /**
     * A latitude or longitude below 0.1 is sent as 0.0, so a fix of (0.05, 121.4) requests (0.0,
     * 121.4). A null fix falls back to the coordinates kept in UserManager.
     */
    private void updateLocation(BDLocation location) {
        if (location != null) {
            viewModel.loadChargeInfo(location.getLatitude() < 0.1 ? 0.0 : location.getLatitude(), location.getLongitude() < 0.1 ? 0.0 : location.getLongitude());
        } else {
            viewModel.loadChargeInfo(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude());
        }
    }

    /**
     * Renders one charge result. It draws up to three tiles from cardList and ignores any later
     * entries, selects the first tile, fills the discount strip and button, and refreshes the gift
     * list.
     */
    private void bindChargeData(MemberChargeEntity chargeEntity) {
        //卡
        if (chargeEntity != null) {
            List<MemberCardEntity> cardData = chargeEntity.cardList;
            // The first tile is always shown when the list is non-empty. Tiles 2 and 3 appear only
            // when the list has more than one or two entries.
            if (cardData != null && cardData.size() > 0) {
                cardList = cardData;
                layoutTime1.setVisibility(View.VISIBLE);
                // The tag is what selectFirstCard reads, so it must be set before a tap.
                layoutTime1.setTag(cardData.get(0));
                layoutTime1.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_stroke_8dp_bg);
                layoutTime2.setBackgroundResource(R.drawable.shape_703600_8dp_border);
                layoutTime3.setBackgroundResource(R.drawable.shape_703600_8dp_border);
                // Selection goes back to the first card on every refresh, matching the highlighted
                // tile.
                selectedIndex = 0;
                tvOldPrice1.setText(String.format("原价%s", PriceFormatter.formatPrice(cardData.get(0).cardPrice)));
                // setFlags replaces every paint flag, including anti-aliasing, so the next line
                // turns anti-aliasing back on.
                tvOldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice1.getPaint().setAntiAlias(true);
                if (TextUtils.isEmpty(cardData.get(0).subscriptTitle)) {
                    tvTag1.setVisibility(View.GONE);
                } else {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(cardData.get(0).subscriptTitle);
                }
                MemberCardEntity card = cardData.get(0);
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
                // The strip's visibility depends on mode and discount, but its texts below are
                // filled either way. Later tile clicks then overwrite them.
                if (purchaseMode == 1 && card.discountMoney > 0) {
                    layoutActivity.setVisibility(View.VISIBLE);
                } else {
                    layoutActivity.setVisibility(View.GONE);
                }
                tvActivityPrice.setText(PriceFormatter.formatPrice(card.discountPrice, 12, 16, 16, com.biz.http.R.color.color_111a2c, typeface));
                tvDiscountTitle.setText(card.discountMoneyTip);
                tvDiscountPrice.setText(PriceFormatter.formatPrice(card.discountMoney, 12, 16, 16, com.biz.http.R.color.white, typeface));

                // availableTime is divided by 12 in whole numbers. So 24 gives "2年", 18 gives
                // "1年", and 6 gives 0, which leaves the label empty.
                int number = card.availableTime / 12;
                String strNumber = number >= 1 ? (number + "年") : "";
                // In this first render the button uses the medium font at 18/24/24 in a different
                // colour from the tile click handlers.
                if (purchaseMode == 1) {
                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
                    setBottomButtonText(TextUtils.concat(PriceFormatter.formatPrice(card.finalMoney > 0 ? card.finalMoney : card.discountPrice, 18, 24, 24, R.color.color_703600, font), getPayActionText()));
                }
                tvYear1.setText(strNumber);
                tvAmount1.setText(TextUtils.concat(PriceFormatter.formatPrice(cardData.get(0).discountPrice, 12, 12, 24, R.color.color_703600, typeface)));
                if (cardData.size() > 1) {
                    layoutTime2.setVisibility(View.VISIBLE);
                    layoutTime2.setTag(cardData.get(1));
                    number = cardData.get(1).availableTime / 12;
                    strNumber = number >= 1 ? (number + "年") : "";
                    tvYear2.setText(strNumber);
                    tvAmount2.setText(TextUtils.concat(PriceFormatter.formatPrice(cardData.get(1).discountPrice, 12, 12, 24, R.color.color_703600, typeface)));
                    tvOldPrice2.setText(String.format("原价%s", PriceFormatter.formatPrice(cardData.get(1).cardPrice)));
                    tvOldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvOldPrice2.getPaint().setAntiAlias(true);
                    if (TextUtils.isEmpty(cardData.get(1).subscriptTitle)) {
                        tvTag2.setVisibility(View.GONE);
                    } else {
                        tvTag2.setVisibility(View.VISIBLE);
                        tvTag2.setText(cardData.get(1).subscriptTitle);
                    }
                } else {
                    // With fewer than two cards, tile 2 and its tag are hidden and its tag keeps
                    // any earlier card.
                    layoutTime2.setVisibility(View.GONE);
                    tvTag2.setVisibility(View.GONE);
                }
                if (cardData.size() > 2) {
                    layoutTime3.setVisibility(View.VISIBLE);
                    layoutTime3.setTag(cardData.get(2));
                    number = cardData.get(2).availableTime / 12;
                    strNumber = number >= 1 ? (number + "年") : "";
                    tvYear3.setText(strNumber);
                    tvAmount3.setText(TextUtils.concat(PriceFormatter.formatPrice(cardData.get(2).discountPrice, 12, 12, 24, R.color.color_703600, typeface)));
                    tvOldPrice3.setText(String.format("原价%s", PriceFormatter.formatPrice(cardData.get(2).cardPrice)));
                    tvOldPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvOldPrice3.getPaint().setAntiAlias(true);
                    if (TextUtils.isEmpty(cardData.get(2).subscriptTitle)) {
                        tvTag3.setVisibility(View.GONE);
                    } else {
                        tvTag3.setVisibility(View.VISIBLE);
                        tvTag3.setText(cardData.get(2).subscriptTitle);
                    }
                } else {
                    layoutTime3.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                }
            } else {
                // With a null or empty card list the whole selector is hidden, and cardList keeps
                // its previous value.
                layoutTimeSelect.setVisibility(View.GONE);
            }
            //礼券
            List<MemberGiftEntity> coupons = chargeEntity.couponList;
            if (coupons != null && coupons.size() > 0) {
                couponList = chargeEntity.couponList;
                // The layout manager, adapter and 4dp transparent divider are created only on the
                // first load. Later loads therefore do not add another divider.
                if (recyclerViewGift.getAdapter() == null) {
                    recyclerViewGift.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                    giftAdapter = new MemberGiftAdapter();
                    recyclerViewGift.setAdapter(giftAdapter);
                    RecyclerView.ItemDecoration divider = new VerticalDividerItemDecoration.Builder(getActivity())
                            .colorResId(R.color.color_transparent)//设置分割线的颜色
                            .size(DensityUtils.dp2px(4F))//设置分割线的宽度
                            .build();
                    recyclerViewGift.addItemDecoration(divider);
                }
                if (purchaseMode == 1) {
                    giftAdapter.setStyle(8000);
                    giftAdapter.setNewData(chargeEntity.couponList);
                    // Clearing the selection means a gift picked before a reload does not carry
                    // over. submitOrder then asks for a new pick.
                    giftAdapter.clearSelection();
                }
                layoutGift.setVisibility(View.VISIBLE);
            } else {
                layoutGift.setVisibility(View.GONE);
            }
        }
        // These subscriptions are made after binding on every call, whether chargeEntity was null
        // or not. The submit control does nothing until the first charge emission.
        ViewClicks.clicks(mContentView).subscribe(o -> {
        });
        ViewClicks.clicks(ivBottomBtn).subscribe(o -> submitOrder(o));
    }

    /**
     * Same steps as selectThirdCard, for tile 1 and index 0.
     */
    private void selectFirstCard(Object o) {
        layoutTime1.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_stroke_8dp_bg);
        layoutTime2.setBackgroundResource(R.drawable.shape_703600_8dp_border);
        layoutTime3.setBackgroundResource(R.drawable.shape_703600_8dp_border);
        selectedIndex = 0;
        MemberCardEntity card = (MemberCardEntity) layoutTime1.getTag();
        if (card.discountMoney > 0) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
            layoutActivity.setVisibility(View.VISIBLE);
            tvActivityPrice.setText(PriceFormatter.formatPrice(card.discountPrice, 12, 16, 16, com.biz.http.R.color.color_111a2c, typeface));
            tvDiscountTitle.setText(card.discountMoneyTip);
            tvDiscountPrice.setText(PriceFormatter.formatPrice(card.discountMoney, 12, 16, 16, com.biz.http.R.color.white, typeface));
        } else {
            layoutActivity.setVisibility(View.GONE);
        }
        setBottomButtonText(TextUtils.concat(PriceFormatter.formatPrice(card.finalMoney > 0 ? card.finalMoney : card.discountPrice, 16, 20, 20, R.color.color_5e4023), getPayActionText()));
    }

    /**
     * Same steps as selectThirdCard, for tile 2 and index 1.
     */
    private void selectSecondCard(Object o) {
        layoutTime1.setBackgroundResource(R.drawable.shape_703600_8dp_border);
        layoutTime2.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_stroke_8dp_bg);
        layoutTime3.setBackgroundResource(R.drawable.shape_703600_8dp_border);
        selectedIndex = 1;
        MemberCardEntity card = (MemberCardEntity) layoutTime2.getTag();
        if (card.discountMoney > 0) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
            layoutActivity.setVisibility(View.VISIBLE);
            tvActivityPrice.setText(PriceFormatter.formatPrice(card.discountPrice, 12, 16, 16, com.biz.http.R.color.color_111a2c, typeface));
            tvDiscountTitle.setText(card.discountMoneyTip);
            tvDiscountPrice.setText(PriceFormatter.formatPrice(card.discountMoney, 12, 16, 16, com.biz.http.R.color.white, typeface));
        } else {
            layoutActivity.setVisibility(View.GONE);
        }
        setBottomButtonText(TextUtils.concat(PriceFormatter.formatPrice(card.finalMoney > 0 ? card.finalMoney : card.discountPrice, 16, 20, 20, R.color.color_5e4023), getPayActionText()));
    }

    /**
     * Both arguments are ignored. The URL comes from a string resource.
     */
    private void openProtocol(TextView textView, String clickText) {
        UrlOpener.open(getActivity(), getString(R.string.protocol_member_plus_url));
    }

    /**
     * If granted, asks the location source for a new fix, which reaches updateLocation through the
     * observer in observeData. If denied, opens this app's details settings, falls back to general
     * settings, and closes the overlay after whichever launch succeeds. If both launches fail, the
     * overlay stays open.
     */
    private void handleLocationPermission(Boolean granted) {
        if (granted) {
            viewModel.getLocationLiveData(getActivity()).requestLocation();
        } else {
            ToastUtils.showShort(getActivity(), "请在设置中打开位置权限");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getActivity().startActivity(intent);
                onBackPressed();
            } catch (final ActivityNotFoundException
                    e) {//未找到对应activity时改为打开系统设置界面
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    getActivity().startActivity(intent);
                    onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs both coarse and fine location. If either is missing, both are requested, and the
     * single Boolean result goes to handleLocationPermission. Otherwise it checks the gift choice,
     * then the agreement box, then opens checkout.
     */
    private void submitOrder(Object o) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A gift is required only when coupons were loaded into an adapter. A selectedPosition
            // below 0 means none is picked.
            if (couponList != null && couponList.size() > 0 && giftAdapter != null) {
                if (giftAdapter.selectedPosition < 0) {
                    ToastUtils.showShort(getBaseActivity(), "请选择开卡礼");
                    return;
                }
            }
            if (!tvProtocol.isChecked()) {//协议是否勾选
                ToastUtils.showShort(getBaseActivity(), "请阅读并勾选页面协议哦");
                return;
            }

            if (purchaseMode == 1) {
                MemberCheckOutBottomDialogFragment preview = new MemberCheckOutBottomDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_BOOLEAN", true);
                // Checkout gets the same amount the button showed: finalMoney if positive, else
                // discountPrice.
                bundle.putLong("KEY_VALUE", cardList.get(selectedIndex).finalMoney > 0 ? cardList.get(selectedIndex).finalMoney : cardList.get(selectedIndex).discountPrice);
                bundle.putString("KEY_CODE", cardList.get(selectedIndex).cardCode);
                bundle.putInt("KEY_KEY", cardList.get(selectedIndex).availableTime);
                bundle.putString("KEY_KEY1", etReferee.getText().toString());
                // The selected coupon, or null when none is picked or no adapter exists.
                bundle.putParcelable("KEY_DATA", (giftAdapter == null || giftAdapter.selectedPosition < 0) ? null : couponList.get(giftAdapter.selectedPosition));
                bundle.putInt("KEY_TYPE", 7001);
                preview.setArguments(bundle);
                ((BaseActivity) getActivity()).getSupportFragmentManager().beginTransaction().setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                        com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                        .add(android.R.id.content, preview, PreviewPayTypeFragment.class.getName())
                        .commitAllowingStateLoss();
            }
            // Closes this overlay after a checkout attempt that passed the checks, whether or not
            // the mode-1 branch ran.
            onBackPressed();
        } else {
            getBaseActivity().getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(aBoolean -> handleLocationPermission(aBoolean));
        }
    }

    /**
     * Tapping outside the panel on the root view dismisses.
     */
    private void dismissOnRootClick(View v) {
        onBackPressed();
    }

    private void dismissOnCloseClick(Object o) {
        onBackPressed();
    }


    // 判断是开卡还是续费情况下的文案提示
    public String getPayActionText() {
        if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null && TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAID_MEMBER")) {
            tvGiftTitle.setText("请选择续费礼");
            return " 立即续费";
        } else {
            tvGiftTitle.setText("请选择开卡礼");
            return " 立即开通";
        }
    }

    /**
     * The given price text is used only while both location permissions are granted. Otherwise the
     * button asks to enable location and the tip line is shown.
     */
    public void setBottomButtonText(CharSequence spanPrice) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            tvBottomBtn.setText(spanPrice);
            tvBottomBtnTip.setVisibility(View.GONE);
        } else {
            tvBottomBtn.setText("请开启定位");
            tvBottomBtnTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist. observeData runs last, after the close
     * handlers and agreement text are set up.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
        // The listener's callbacks are empty, so removal in onBackPressed does not wait for this
        // animation.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(enterAnimation);
        getView().setOnClickListener(v -> dismissOnRootClick(v));
        ViewClicks.clicks(mImgClose).subscribe(o -> dismissOnCloseClick(o));
        initProtocolText();
        observeData();
    }

    /**
     * The view model is created here, before the view exists, so it is ready when observeData uses
     * it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MemberCenterViewModel.class, true);
    }

    /**
     * Hides the panel, starts the exit animation and removes this fragment with a fade.
     * commitAllowingStateLoss lets removal run even after state is saved. Returning true marks the
     * back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(exitAnimation);
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    /**
     * Binding here is what fills the view fields read in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_plus_open, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unbinding drops the view references held by the fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
