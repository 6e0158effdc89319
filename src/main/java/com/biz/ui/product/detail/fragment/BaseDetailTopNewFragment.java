/*
 * Renders the top section of a product detail page and links its quantity and spec controls to the
 * cart. bindProduct fills a view holder with the product's banner, title, points deduction,
 * paid-member banner, tier-specific prices, cashback, promotions and collect state. LiveData from
 * the page view model (product types, coupons, favorite state, toggle result) and from the cart
 * view model (cart data, errors) refresh parts of that view as results arrive. User edits in the
 * number and spec views pass a login check, then go to the cart view model; the resulting cart
 * update or error calls updateSpecView again. The holder exists only between onViewCreated and
 * onDestroyView, and the event bus registration follows the same span.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.UserManager;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.CollectChangedEvent;
import com.biz.event.ProductConsultEvent;
import com.biz.event.ProductDetailEvent;
import com.biz.http.R;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductPromotionEntity;
import com.biz.ui.cart.CartManager;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.TagUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.banner.BannerImage;
import com.biz.widget.banner.MultipleTypesAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qiyukf.unicorn.api.ProductDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base fragment for the detail page's top block; subclasses can override the protected bind,
 * promotion, banner and onProductLoaded methods to change or extend the binding.
 */
public class BaseDetailTopNewFragment extends BaseLiveDataFragment<ProductDetailViewModel> {

	/**
	 * Built in onViewCreated and released in onDestroyView; almost every method dereferences it,
	 * so none of them may run before the view is created.
	 */
	protected ProductDetailNewHolder holder;
	/**
	 * Set only by bindProduct and null until then, which is why the consult handler, cart-change
	 * handler and promotion dialog check it before use.
	 */
	protected ProductEntity product;
	/**
	 * Shared cart model; it supplies cart lookups for updateSpecView and receives every add or
	 * change made from this block.
	 */
	protected CartViewModel cartViewModel;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Obtained in onAttach so it already exists when onViewCreated subscribes to its LiveData.
		cartViewModel = CartViewModel.obtainForFragment(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(com.sytelio.b2c.R.layout.fragment_product_detail_top_new_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The holder must exist before the observers below are registered, because each of their
		// callbacks writes into it.
		holder = new ProductDetailNewHolder(view);
		// Paired with the unregister in onDestroyView, so events are handled only while the view
		// exists; the onEventMainThread methods are delivered on the main thread.
		EventBus.getDefault().register(this);
		// Cart success and cart error both clear the progress indicator and re-sync the spec and
		// number views from the cart, so a failed add rolls the displayed count back.
		cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), this::onCartChanged);
		cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onCartRefresh);
		// Fires after onProductTypeClick requests the product types and opens the specification
		// sheet.
		viewModel.getProductTypeLiveData().observe(getViewLifecycleOwner(), this::openSpecification);
		viewModel.getCouponLiveData().observe(getViewLifecycleOwner(), this::updateCoupons);
		viewModel.getFavoriteLiveData().observe(getViewLifecycleOwner(), this::updateCollectState);
		// Any toggle result re-enables the collect button that toggleCollect disabled.
		viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::enableCollect);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The holder's player is released before the global release of all videos, and the holder
		// itself is released last because the player is reached through it.
		if (holder.videoPlayer != null) {
			holder.videoPlayer.release();
		}
		GSYVideoManager.releaseAllVideos();
		holder.release();
		// Unregistering here matches the registration in onViewCreated.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps banner video playback in step with the fragment: paused here, resumed in onResume.
		if (holder.videoPlayer != null) {
			holder.videoPlayer.onVideoPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (holder.videoPlayer != null) {
			holder.videoPlayer.onVideoResume();
		}
	}

	public void onEventMainThread(ProductDetailEvent event) {

	}

	public void onEventMainThread(ProductConsultEvent event) {
		// Only the detail page that posted the event reacts, by comparing the event's page with
		// this fragment's parent, so other detail pages still alive on the stack ignore it.
		if (product != null && event.page == getParentFragment()) {
			ProductDetail.Builder builder = new ProductDetail.Builder();
			builder.setTitle(product.name);
			builder.setDesc("商品编码：" + product.productCode);
			// The note combines the formatted price with the code of the user's current depot.
			builder.setNote(PriceFormatter.formatPrice(product.price) + "(门店：" + UserManager.getInstance().getDepot().depotCode + ")");
			builder.setPicture(ImageUrls.getImageUrl(product.logo));
			String url = "https://m.shop.example/index.html?productCode=" + product.productCode + "#goodsDetail.html";
			builder.setUrl(url);
			builder.setShow(1);
			builder.setAlwaysSend(true);
			// The same product URL is passed both as the consult target and inside the product
			// card.
			CustomerServiceUtil.openProductConsult(url, "Android-商品详情", builder.build());
		}
	}

	protected void updateSpecView(String productCode) {
		// Listeners are detached first so that setting the count and spec type below does not fire
		// a cart add for values that came from the cart itself.
		holder.mNumberView.setValueChangeListener(null);
		holder.mSpecView.setOnSpecViewChangeValueListener(null);
		// With a cart item, the spec and number views show its merged quantity and its scale;
		// without one they reset to SINGLE and 0.
		CartItemEntity entity = cartViewModel.findCartItem(productCode);

		if (entity != null) {
			holder.mSpecView.setCartCount(entity.getMergeQuantity());
			holder.mSpecView.selectType(entity.scale, false);
			holder.mNumberView.setNumber(entity.getMergeQuantity());
		} else {
			holder.mSpecView.selectType("SINGLE", false);
			holder.mNumberView.setNumber(0);
		}

		//填写数量
		holder.mNumberView.attachListener(newValue -> {
			// The lambda captures the cart item found during this sync; since every cart update
			// calls this method again, the listener always works with the latest lookup.
			addProductToCartWithConfirm(entity, newValue);
		}, false);

		//处理scaleListener
		holder.mSpecView.setOnSpecViewChangeValueListener(this::addSpecToCartWithConfirm);

		// bundled products ("ZH" codes) hide the spec selector
		if (productCode != null && productCode.startsWith("ZH")) {
			holder.mSpecView.setVisibility(View.INVISIBLE);
		} else {
			holder.mSpecView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hook run near the end of bindProduct, after the price, spec and name views are filled; empty
	 * here.
	 */
	protected void onProductLoaded(@Nullable ProductEntity data) {

	}

	protected void bindProduct(ProductEntity product) {
		// Stored for later cart adds, the consult card and the promotion dialog.
		this.product = product;
		// Listeners are detached while the views are rebound; updateSpecView re-attaches them
		// further down.
		holder.mNumberView.setValueChangeListener(null);
		if (holder.mSpecView != null) {
			holder.mSpecView.setOnSpecViewChangeValueListener(null);
		}

		//set banner
		setBanner(product.video, product.getImages());
		//set title
		holder.mTvName.setText(product.name == null ? "" : product.name);
		//显示积分可抵现
		if (product.integralDeductableAmount > 0) {
			holder.tvIntegralDeduct.setVisibility(View.VISIBLE);
			SimplifySpanBuild strBuilder = new SimplifySpanBuild();
			strBuilder.append(new SpecialTextUnit(product.integralDeductable + "", getColor(R.color.color_111a2c)))
					.append(new SpecialTextUnit("积分可抵现", getColor(R.color.color_111a2c)))
					.append(new SpecialTextUnit(PriceFormatter.formatPrice(product.integralDeductableAmount), getColor(com.sytelio.b2c.R.color.color_ff3434)))
					.append(new SpecialTextUnit("元", getColor(R.color.color_111a2c)))
					.append("");
			holder.tvIntegralDeduct.setText(strBuilder.build());
		} else {
			holder.tvIntegralDeduct.setVisibility(View.GONE);
		}

		// Because && binds tighter than ||, the banner shows when the title is non-empty and
		// either nobody is logged in or the logged-in user has known info with one of the four
		// base member types. A logged-in user with null info, or with any other type, gets GONE.
		if (!(UserManager.getInstance().isLoggedIn()
				&& (UserManager.getInstance().getUserInfo() == null
						|| !TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "NORMAL_MEMBER")
								&& !TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "ABNORMAL_MEMBER")
								&& !TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAN_MEMBER")
								&& !TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "INTERNAL_STAFF_MEMBER")))
				&& !TextUtils.isEmpty(product.priorityDeliveryTitle2)) {

			holder.mLayoutPayMember.setVisibility(View.VISIBLE);
			Typeface golosBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/golos_ui_bold.ttf");
			// The limit of -1 keeps trailing empty parts: "A%sB%s" splits into "A", "B" and "",
			// still three parts. Any title without exactly two placeholders is shown unstyled,
			// with its literal %s marks.
			String[] split = product.priorityDeliveryTitle2.split("%s", -1);

			CharSequence str = product.priorityDeliveryTitle2;
			if (split.length == 3) {
				SimplifySpanBuild strBuilder = new SimplifySpanBuild();
				strBuilder.append(new SpecialTextUnit(split[0], getColor(com.sytelio.b2c.R.color.color_703600), 11f));
				// The first placeholder takes costSavings and the second averageCostSavings, both
				// drawn larger and bold between the 11sp label pieces.
				CharSequence memberSavings = PriceFormatter.formatPrice(product.costSavings, 16, 16, com.sytelio.b2c.R.color.color_703701, golosBold);
				strBuilder.append(new SpecialTextUnit(memberSavings.toString(), getColor(com.sytelio.b2c.R.color.color_703701), 16f).useTextBold());
				strBuilder.append(new SpecialTextUnit(split[1], getColor(com.sytelio.b2c.R.color.color_703600), 11f));
				CharSequence dailySavings = PriceFormatter.formatPrice(product.averageCostSavings, 16, 16, com.sytelio.b2c.R.color.color_703701, golosBold);
				strBuilder.append(new SpecialTextUnit(dailySavings.toString(), getColor(com.sytelio.b2c.R.color.color_703701), 16f).useTextBold());
				strBuilder.append(new SpecialTextUnit(split[2], getColor(com.sytelio.b2c.R.color.color_703600), 11f));
				strBuilder.append("");
				str = strBuilder.build();
			}

			holder.tvPayMemberRights.setText(str);
			// Tapping requires login and then opens the member center with type 1.
			ViewClicks.clicks(holder.mLayoutPayMember).subscribe(this::onPayMemberClick);

		} else {
			holder.mLayoutPayMember.setVisibility(View.GONE);
		}

		if (holder.mTvTime != null) {
			((View) holder.mTvTime.getParent()).setVisibility(View.GONE);
		}

		// Promotion tags get the product's predicted time and compensation tag, with an empty
		// extra label.
		updatePromotions(product.promotionBasicInfoVos, product.predictTime, product.slowWillCompensateTag, "");

		// When the VIP flag is set, this block is skipped and the compensation views keep their
		// current state. Otherwise the rule icon shows only when compensation data exists; without
		// it both the tag and the icon are hidden.
		if (holder.delayReturnTagView != null && !viewModel.isVipFlag()) {
			if (product.slowWillCompensate != null) {
				holder.ivQuestion.setVisibility(View.VISIBLE);
				ViewClicks.clicks(holder.ivQuestion).subscribe(v -> openRulePage(product, v));
			} else {
				holder.delayReturnTagView.setVisibility(View.GONE);
				holder.ivQuestion.setVisibility(View.GONE);
			}
		}

		if (holder.mSpecView != null) {
			// Passes the package size and unit name to the spec view, with 0 for the middle
			// argument.
			holder.mSpecView.updateCounts(product.packageNumber, 0, product.unitName);
		}

		//set old price
		holder.mTvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
		holder.mTvPriceOld.getPaint().setAntiAlias(true); // 抗锯齿

		if (holder.mTvEPriceOld != null) {
			holder.mTvEPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
			holder.mTvEPriceOld.getPaint().setAntiAlias(true); // 抗锯齿
		}

		//set price & old price
		if (holder.mSpecView != null) {
			Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
			Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_regular.ttf");
			Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
			// For a logged-in user with a null member type, no prices are bound and no open-VIP
			// click is registered.
			if (UserManager.getInstance().isLoggedIn()) {
				if (UserManager.getInstance().getUserInfo().memberType != null) {
					switch (UserManager.getInstance().getUserInfo().memberType) {
						case "NORMAL_MEMBER":
						case "ABNORMAL_MEMBER":
						case "INTERNAL_STAFF_MEMBER":
						case "PAN_MEMBER":
							// Base tiers: the sale price in the main view, the market price struck
							// through, and the VIP price in the third view. Each of the three text
							// slots gets identical lists, so the prices stay the same whichever
							// slot the spec view shows.
							holder.mSpecView.bindSingleLists(
									ListUtils.listOf(holder.mTvPrice, holder.mTvPriceOld, holder.mTvVipPrice),
									ListUtils.listOf(holder.mTvPrice, holder.mTvPriceOld, holder.mTvVipPrice),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
											PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, com.sytelio.b2c.R.color.color_703600, typefaceMedium)),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
											PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, com.sytelio.b2c.R.color.color_703600, typefaceMedium)),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
											PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, com.sytelio.b2c.R.color.color_703600, typefaceMedium))
							);
							// The VIP price is shown only when it is set and cheaper: VIP 8.80
							// against normal 9.90 shows it, while 0 or 10.50 hides both the price
							// and its icon.
							if (product.vipFinalPrice != 0 && product.vipFinalPrice < product.normalFinalPrice) {
								holder.mTvVipPrice.setVisibility(View.VISIBLE);
								holder.mIvVipIcon.setVisibility(View.VISIBLE);

								((ConstraintLayout.LayoutParams) holder.mIvVipIcon.getLayoutParams()).width = DensityUtils.dp2px(31);
								holder.mIvVipIcon.setImageResource(com.sytelio.b2c.R.drawable.icon_plus_logo);
							} else {
								holder.mTvVipPrice.setVisibility(View.GONE);
								holder.mIvVipIcon.setVisibility(View.GONE);
							}

							//打开会员中心
							holder.layoutOpenVip.setVisibility(View.VISIBLE);
							// The open-VIP row shows only its prefix text here; the price part is
							// cleared, so a value left by an earlier bind cannot remain.
							holder.tvVipTagPrefix.setText("VIP会员专享价");
							holder.tvVipTagPrice.setText("");

							//消费返现
							if (product.cashbackPriceVo != null && product.cashbackPriceVo.plusCashbackPrice > 0) {
								holder.layoutGiveBack.setVisibility(View.VISIBLE);
								holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_fff1c6_bg);

								holder.groupGiveBack.setVisibility(View.VISIBLE);
								holder.tvMemberType.setText("PLUS");
								holder.tvMemberType.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
								holder.tvDesc.setText("会员，享电子钱包随机返现");
								holder.tvDesc.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
								holder.tvGiveBackPrice.setText(String.format("0-%s", PriceFormatter.formatPrice(product.cashbackPriceVo.plusCashbackPrice)));
								holder.tvGiveBackPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_703701));
								holder.tvUnit.setVisibility(View.VISIBLE);
								holder.tvUnit.setText("元");
							}
							break;

						// VIP members see the e-wallet price in the third slot instead of the VIP
						// price, and are not offered the open-VIP row.
						case "VIP_MEMBER":
							holder.mSpecView.bindSingleLists(
									ListUtils.listOf(holder.mTvPrice, holder.mTvPriceOld, holder.mTvVipPrice),
									ListUtils.listOf(holder.mTvPrice, holder.mTvPriceOld, holder.mTvVipPrice),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
											PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, R.color.color_111a2c, typefaceRegular)),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
											PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, R.color.color_111a2c, typefaceRegular)),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
											PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, R.color.color_111a2c, typefaceRegular))
							);

							// The same rule as the base tiers, applied to the e-wallet price.
							if (product.ewalletPrice != 0 && product.ewalletPrice < product.normalFinalPrice) {
								holder.mTvVipPrice.setVisibility(View.VISIBLE);
								holder.mIvVipIcon.setVisibility(View.VISIBLE);

								((ConstraintLayout.LayoutParams) holder.mIvVipIcon.getLayoutParams()).width = DensityUtils.dp2px(42);
								holder.mIvVipIcon.setImageResource(com.sytelio.b2c.R.drawable.icon_vip_logo);
							} else {
								holder.mTvVipPrice.setVisibility(View.GONE);
								holder.mIvVipIcon.setVisibility(View.GONE);
							}

							holder.layoutOpenVip.setVisibility(View.GONE);

							//消费返现
							if (product.cashbackPriceVo != null && product.cashbackPriceVo.vipCashbackPrice > 0) {
								holder.layoutGiveBack.setVisibility(View.VISIBLE);
								holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_ffe9d6_bg);

								holder.groupGiveBack.setVisibility(View.VISIBLE);
								holder.tvMemberType.setText("VIP");
								holder.tvMemberType.setTextColor(getColor(R.color.color_111a2c));
								holder.tvDesc.setText("会员，VIP账户随机返现");
								holder.tvDesc.setTextColor(getColor(R.color.color_111a2c));
								holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(product.cashbackPriceVo.vipCashbackPrice)));
								holder.tvGiveBackPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_ffe9d6));
								holder.tvGiveBackPrice.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_2dp_111a2c_solid_bg);
							}
							break;


						// SVIP members get just two views: their own final price as the main price
						// and a "member price" line with the normal price. The struck price and
						// the VIP row are hidden.
						case "SVIP_MEMBER":
							holder.mSpecView.bindSingleLists(
									ListUtils.listOf(holder.mTvPrice, holder.tvMemberPrice),
									ListUtils.listOf(holder.mTvPrice, holder.tvMemberPrice),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular))),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular))),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular)))
							);
							holder.mTvPriceOld.setVisibility(View.GONE);
							holder.mTvVipPrice.setVisibility(View.GONE);
							holder.mIvVipIcon.setVisibility(View.GONE);
							holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);

							// The changed width only takes effect after the params are set back on
							// the view.
							ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
							params.width = DensityUtils.dp2px(34);
							holder.ivMemberPriceIcon.setLayoutParams(params);

							holder.ivMemberPriceIcon.setImageResource(com.sytelio.b2c.R.drawable.icon_vip_price_16dp);
							holder.layoutOpenVip.setVisibility(View.GONE);
							holder.tvMemberPrice.setVisibility(View.VISIBLE);

							//消费返现
							if (product.cashbackPriceVo != null && product.cashbackPriceVo.svipCashbackPrice > 0) {
								holder.layoutGiveBack.setVisibility(View.VISIBLE);
								holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_ffe9d6_bg);

								holder.groupGiveBack.setVisibility(View.VISIBLE);
								holder.tvMemberType.setText("VIP");
								holder.tvMemberType.setTextColor(getColor(R.color.color_111a2c));
								holder.tvDesc.setText("会员，VIP账户随机返现");
								holder.tvDesc.setTextColor(getColor(R.color.color_111a2c));
								holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(product.cashbackPriceVo.svipCashbackPrice)));
								holder.tvGiveBackPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_ffe9d6));
								holder.tvGiveBackPrice.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_2dp_111a2c_solid_bg);
							}
							break;

						// Franchisee members get the same layout and prices as SVIP; only the
						// cashback amount comes from the franchisee field.
						case "FRANCHISEE_MEMBER":
							holder.mSpecView.bindSingleLists(
									ListUtils.listOf(holder.mTvPrice, holder.tvMemberPrice),
									ListUtils.listOf(holder.mTvPrice, holder.tvMemberPrice),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular))),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular))),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular)))
							);
							holder.mTvPriceOld.setVisibility(View.GONE);
							holder.mTvVipPrice.setVisibility(View.GONE);
							holder.mIvVipIcon.setVisibility(View.GONE);
							holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);

							ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
							params3.width = DensityUtils.dp2px(34);
							holder.ivMemberPriceIcon.setLayoutParams(params3);

							holder.ivMemberPriceIcon.setImageResource(com.sytelio.b2c.R.drawable.icon_vip_price_16dp);
							holder.layoutOpenVip.setVisibility(View.GONE);
							holder.tvMemberPrice.setVisibility(View.VISIBLE);

							//消费返现
							if (product.cashbackPriceVo != null && product.cashbackPriceVo.franchiseeCashbackPrice > 0) {
								holder.layoutGiveBack.setVisibility(View.VISIBLE);
								holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_ffe9d6_bg);

								holder.groupGiveBack.setVisibility(View.VISIBLE);
								holder.tvMemberType.setText("VIP");
								holder.tvMemberType.setTextColor(getColor(R.color.color_111a2c));
								holder.tvDesc.setText("会员，VIP账户随机返现");
								holder.tvDesc.setTextColor(getColor(R.color.color_111a2c));
								holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(product.cashbackPriceVo.franchiseeCashbackPrice)));
								holder.tvGiveBackPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_ffe9d6));
								holder.tvGiveBackPrice.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_2dp_111a2c_solid_bg);
							}
							break;

						// Paid members see the VIP final price as main, the normal price as the
						// member-price line, a 46dp plus icon, and the SVIP price offered in the
						// open-VIP row.
						case "PAID_MEMBER":
							holder.mSpecView.bindSingleLists(
									ListUtils.listOf(holder.mTvPrice, holder.tvMemberPrice),
									ListUtils.listOf(holder.mTvPrice, holder.tvMemberPrice),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.vipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular))),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.vipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular))),
									ListUtils.listOf(
											PriceFormatter.formatPrice(product.vipFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
											TextUtils.concat("会员价：", PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, R.color.color_525c67, typefaceRegular)))
							);
							holder.mTvPriceOld.setVisibility(View.GONE);
							holder.mTvVipPrice.setVisibility(View.GONE);
							holder.mIvVipIcon.setVisibility(View.GONE);
							holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);

							ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
							params2.width = DensityUtils.dp2px(46);
							holder.ivMemberPriceIcon.setLayoutParams(params2);

							holder.ivMemberPriceIcon.setImageResource(com.sytelio.b2c.R.drawable.icon_plus_logo_16dp);
							holder.layoutOpenVip.setVisibility(View.VISIBLE);
							holder.tvMemberPrice.setVisibility(View.VISIBLE);

							// The row's visibility was already set a few lines up, so this repeat
							// has no further effect.
							holder.layoutOpenVip.setVisibility(View.VISIBLE);
							holder.tvVipTagPrefix.setText("VIP专享价");
							holder.tvVipTagPrice.setText(PriceFormatter.formatPrice(product.svipFinalPrice, 8, 8, 16, R.color.color_111a2c, typefaceMedium));

							//消费返现
							if (product.cashbackPriceVo != null && product.cashbackPriceVo.plusCashbackPrice > 0) {
								holder.layoutGiveBack.setVisibility(View.VISIBLE);
								holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_fff1c6_bg);

								holder.groupGiveBack.setVisibility(View.VISIBLE);
								holder.tvMemberType.setText("PLUS");
								holder.tvMemberType.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
								holder.tvDesc.setText("会员享电子钱包随机返现");
								holder.tvDesc.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
								holder.tvGiveBackPrice.setText(String.format("0-%s", PriceFormatter.formatPrice(product.cashbackPriceVo.plusCashbackPrice)));
								holder.tvGiveBackPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_703701));
								holder.tvUnit.setVisibility(View.VISIBLE);
								holder.tvUnit.setText("元");
							}

							//PLUS优惠%s
							if (!TextUtils.isEmpty(product.priorityDeliveryTitle2)) {
								holder.layoutGiveBack.setVisibility(View.VISIBLE);
								holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_fff1c6_bg);
								holder.groupPlusDiscount.setVisibility(View.VISIBLE);
								holder.tvMemberTypePlus.setText("PLUS");
								holder.tvMemberTypePlus.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));

								String[] split1 = product.priorityDeliveryTitle2.split("%s", -1);
								if (split1.length == 2) {
									holder.tvDescPlusPrefix.setText(split1[0]);
									holder.tvDescPlusPrefix.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
									holder.tvPlusDiscount.setText(PriceFormatter.formatPrice(product.costSavings));
									holder.tvPlusDiscount.setTextColor(getColor(com.sytelio.b2c.R.color.color_703701));
									holder.tvSuffix.setText(split1[1]);
									holder.tvSuffix.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
								} else {
									holder.tvDescPlusPrefix.setText(product.priorityDeliveryTitle2);
									holder.tvDescPlusPrefix.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
								}
							}
							break;
					}

					// Registered for every non-null member type, including tiers where the row is
					// hidden.
					ViewClicks.clicks(holder.layoutOpenVip).subscribe(o -> openVipMemberCenter(o));
				}
			} else {
				// Guests get the base-tier prices and the same VIP visibility rule, but the VIP
				// icon keeps its current width and image, since these are not set here.
				holder.mSpecView.bindSingleLists(
						ListUtils.listOf(holder.mTvPrice, holder.mTvPriceOld, holder.mTvVipPrice),
						ListUtils.listOf(holder.mTvPrice, holder.mTvPriceOld, holder.mTvVipPrice),
						ListUtils.listOf(
								PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
								PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
								PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, com.sytelio.b2c.R.color.color_703600, typefaceMedium)),
						ListUtils.listOf(
								PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
								PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
								PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, com.sytelio.b2c.R.color.color_703600, typefaceMedium)),
						ListUtils.listOf(
								PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 24, com.sytelio.b2c.R.color.color_ff573e, typefaceMedium),
								PriceFormatter.formatPrice(product.marketPrice, 8, 8, 12, com.sytelio.b2c.R.color.color_757d85, typefaceRegular),
								PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, com.sytelio.b2c.R.color.color_703600, typefaceMedium))
				);
				if (product.vipFinalPrice != 0 && product.vipFinalPrice < product.normalFinalPrice) {
					holder.mTvVipPrice.setVisibility(View.VISIBLE);
					holder.mIvVipIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mTvVipPrice.setVisibility(View.GONE);
					holder.mIvVipIcon.setVisibility(View.GONE);
				}

				//消费返现
				if (product.cashbackPriceVo != null && product.cashbackPriceVo.plusCashbackPrice > 0) {
					holder.layoutGiveBack.setVisibility(View.VISIBLE);
					holder.layoutGiveBack.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_corner_8dp_fff1c6_bg);

					holder.groupGiveBack.setVisibility(View.VISIBLE);
					holder.tvMemberType.setText("PLUS");
					holder.tvMemberType.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
					holder.tvDesc.setText("会员，享电子钱包随机返现");
					holder.tvDesc.setTextColor(getColor(com.sytelio.b2c.R.color.color_703600));
					holder.tvGiveBackPrice.setText(String.format("0-%s", PriceFormatter.formatPrice(product.cashbackPriceVo.plusCashbackPrice)));
					holder.tvGiveBackPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_703701));
					holder.tvUnit.setVisibility(View.VISIBLE);
					holder.tvUnit.setText("元");
				}

				holder.layoutOpenVip.setVisibility(View.VISIBLE);
				holder.tvVipTagPrefix.setText("VIP会员专享价");
				holder.tvVipTagPrice.setText("");
			}
		}

		// The ice tag and the subtitle container follow showIce; the subtitle check below may
		// still make the container visible when subtitle text exists.
		if (holder.tvIceTag != null) {
			holder.tvIceTag.setVisibility(product.showIce ? View.VISIBLE : View.GONE);

			holder.layoutSubtitle.setVisibility(product.showIce ? View.VISIBLE : View.GONE);
		}

		//显示副标题
		if (holder.tvSubtitle != null && !TextUtils.isEmpty(product.subTitle)) {
			holder.layoutSubtitle.setVisibility(View.VISIBLE);
			holder.tvSubtitle.setText(product.subTitle);
		} else {
			holder.tvSubtitle.setVisibility(View.GONE);
		}

		// The tip is only written when non-empty, so an empty tip leaves whatever text the view
		// already had.
		if (holder.tvDeliveryTip != null && !TextUtils.isEmpty(product.deliveryTimeTip)) {
			holder.tvDeliveryTip.setText(product.deliveryTimeTip);
		}

		//更新一下当前数值
		updateSpecView(product.productCode);
		//show selected product name
		setSelectedProductName(product.name == null ? "" : product.name);
		//hook
		onProductLoaded(product);

		if (holder.mSpecView != null) {
			// Reapplied after the onProductLoaded hook, so a subclass changing the selector there
			// is overridden by the bundled-code rule.
			holder.mSpecView.setVisibility(product.productCode != null && product.productCode.startsWith("ZH") ? View.INVISIBLE : View.VISIBLE);
		}

		holder.ivCollect.setImageResource(product.userCollectStatus ? com.sytelio.b2c.R.drawable.vector_collect_checked : com.sytelio.b2c.R.drawable.vector_collect_unchecked);
		holder.tvCollect.setTextColor(getColor(product.userCollectStatus ? R.color.color_ff4545 : R.color.color_666666));

		holder.tvCollect.setText(product.userCollectStatus ? "已收藏" : "收藏");

		//收藏
		holder.layoutCollect.setTag(product.userCollectStatus);

		holder.layoutCollect.setOnClickListener(this::onCollectClick);
	}

	/**
	 * Result callback; the value is ignored and only the button is re-enabled.
	 */
	private void enableCollect(Object o) {
		holder.layoutCollect.setEnabled(true);
	}

	private void onCollectClick(View view) {
		// Runs toggleCollect only after the login check lets it through.
		UserManager.getInstance().checkLogin(getActivity(), this::toggleCollect);
	}

	private void toggleCollect() {
		// Disabled until the favorite or result LiveData answers, which blocks repeated requests
		// while one is pending. The tag must already hold a Boolean.
		holder.layoutCollect.setEnabled(false);
		viewModel.toggleFavorite(!(Boolean) holder.layoutCollect.getTag());
	}

	private void onPayMemberClick(Object view) {
		UserManager.getInstance().checkLogin(getActivity(), this::openMemberCenterForLogin);
	}

	/**
	 * Opens the compensation rule URL; it is only reachable when slowWillCompensate was non-null
	 * at bind time.
	 */
	private void openRulePage(ProductEntity product, Object view) {
		UrlOpener.open(getContext(), product.slowWillCompensate.rulePageUrl);
	}

	private void openVipMemberCenter(Object view) {
		// Type 2 here, while the paid-member banner opens the same fragment with type 1.
		ActivityRouter.create().putExtra("KEY_TYPE", 2).startFragment(getActivity(), MemberCenterFragment.class, false);
	}

	protected void updatePromotions(ArrayList<ProductPromotionEntity> promotions, String predictTime, String slowWillCompensateTag, String moreLove) {
		if (holder.tagView != null) {
			// The tag view is tagged with the VIP flag before the promotion tags are bound into
			// it.
			holder.tagView.setTag(viewModel.isVipFlag());
			TagUtils.bindProductDetailTag(holder.tagView, promotions, predictTime, slowWillCompensateTag, moreLove);
		}

		if (holder.mDiscountRecyclerView != null) {
			// Only the first promotion is listed inline; tapping it opens the full promotion and
			// coupon overlay. A non-null empty list still shows the list, but with no rows.
			if (promotions != null) {
				final LinkedHashMap<String, List<ProductPromotionEntity>> promotionsMap = new LinkedHashMap<>();
				ArrayList<ProductPromotionEntity> temp = new ArrayList<>();
				if (promotions.size() > 0) {
					temp.add(promotions.get(0));
				}
				holder.mDiscountRecyclerView.setVisibility(View.VISIBLE);
				holder.mDiscountRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
				holder.mDiscountRecyclerView.setAdapter(new ProductDiscountFragment.PromotionAdapter(com.sytelio.b2c.R.layout.item_promotion_simple, temp));
				((BaseQuickAdapter) holder.mDiscountRecyclerView.getAdapter()).setOnItemClickListener((adapter, view, position) -> {
					showDiscountFromItemClick(promotions, adapter, view, position);
				});
			} else {
				holder.mDiscountRecyclerView.setVisibility(View.GONE);
			}
		}

		if (holder.mLayoutDiscount != null) {
			// The discount row is hidden only when there are neither promotions nor coupons; one
			// of either is enough to show it.
			if ((promotions == null || promotions.size() == 0)
					&& (viewModel.getCoupons() == null || viewModel.getCoupons().size() == 0)) {
				holder.mLayoutDiscount.setVisibility(View.GONE);
			} else {
				holder.mLayoutDiscount.setVisibility(View.VISIBLE);
				ViewClicks.clicks(holder.mLayoutDiscount).subscribe(o -> {
					showDiscountFromLayoutClick(promotions, o);
				});
			}
		}
	}

	private void showDiscountFromItemClick(ArrayList<ProductPromotionEntity> promotions, BaseQuickAdapter adapter, View view, int position) {
		// Adds the discount overlay on top of the activity content with fade animations;
		// commitAllowingStateLoss lets a tap that arrives after state is saved go through instead
		// of throwing.
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
				.add(android.R.id.content, ProductDiscountFragment.newInstance(promotions, viewModel.getCoupons()), ProductDiscountFragment.class.getName())
				.commitAllowingStateLoss();
	}

	private void showDiscountFromLayoutClick(ArrayList<ProductPromotionEntity> promotions, Object o) {
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
				.add(android.R.id.content, ProductDiscountFragment.newInstance(promotions, viewModel.getCoupons()), ProductDiscountFragment.class.getName())
				.commitAllowingStateLoss();
	}

	/**
	 * Applies the favorite result with the same icon, color, text and tag as bindProduct,
	 * re-enables the button, and posts a change event for other subscribers.
	 */
	private void updateCollectState(Boolean isFavorite) {
		holder.layoutCollect.setEnabled(true);
		holder.ivCollect.setImageResource(isFavorite ? com.sytelio.b2c.R.drawable.vector_collect_checked : com.sytelio.b2c.R.drawable.vector_collect_unchecked);
		holder.tvCollect.setTextColor(getColor(isFavorite ? R.color.color_ff4545 : R.color.color_666666));
		holder.tvCollect.setText(isFavorite ? "已收藏" : "收藏");
		holder.layoutCollect.setTag(isFavorite);
		EventBus.getDefault().post(new CollectChangedEvent());
	}

	private void onCartRefresh(ErrorInfo errorInfo) {
		// Also reached when a cart add fails; re-reading the cart restores the count the user had
		// changed.
		setProgressVisible(false);
		updateSpecView(viewModel.getProductCode());
	}

	private void addProductToCartWithConfirm(CartItemEntity entity, int val) {
		// The add runs only after the login check passes.
		UserManager.getInstance().checkLogin(getActivity(), () -> {
			addProductToCart(entity, val);
		});
	}

	private void addProductToCart(CartItemEntity entity, int val) {
		// refundIceQuantity for bundled codes is the full quantity if the cart item has any ice,
		// else 0. For other codes it is the requested units capped by the item's ice quantity.
		// Example: PACKAGE with packageNumber 6 and val 2 gives 12 units; with iceQuantity 5 the
		// result is 5. With no cart item it is 0.
		setProgressVisible(true);
		int refundIceQuantity;
		if (entity != null) {
			if (viewModel.getProductCode().startsWith("ZH")) {
				refundIceQuantity = entity.iceQuantity > 0 ? val : 0;
			} else {
				int unitQuantity = TextUtils.equals("PACKAGE", holder.mSpecView.getType()) ? product.packageNumber * val : val;
				refundIceQuantity = Math.min(entity.iceQuantity, unitQuantity);
			}
		} else {
			refundIceQuantity = 0;
		}
		// Sends the current spec type from the spec view together with the new quantity and the
		// computed refund quantity.
		cartViewModel.addProductWithSku(product, viewModel.getProductCode(), holder.mSpecView.getType(), val, refundIceQuantity, "商详页");
	}

	private void addSpecToCartWithConfirm(String specType) {
		// Switching spec with a quantity of 0 changes nothing in the cart and skips the login
		// prompt.
		if (holder.mNumberView.getNumber() > 0) {
			UserManager.getInstance().checkLogin(getActivity(), () -> {
				addSpecToCartByType(specType);
			});
		}
	}

	private void addSpecToCartByType(String newType) {
		setProgressVisible(true);
		// A spec change keeps the current quantity and sends 0 as the refund quantity.
		cartViewModel.addProductWithSku(product, viewModel.getProductCode(), newType, holder.mNumberView.getNumber(), 0, "商详页");
	}

	private void openSpecification(ArrayList productTypes) {
		// Ends the progress indicator started in onProductTypeClick, whether or not types were
		// returned.
		setProgressVisible(false);
		// With no types, the user gets an empty-product toast instead of the sheet.
		if (productTypes != null && productTypes.size() > 0) {
			Fragment fragment = new ProductSpecificationFragment();
			Bundle data = new Bundle();
			// The sheet receives the types, the product code, the view model's product and a true
			// flag under these keys.
			data.putParcelableArrayList("KEY_INFO", productTypes);
			data.putString("KEY_ID", viewModel.getProductCode());
			data.putParcelable("KEY_DATA", viewModel.product);
			data.putBoolean("KEY_BOOLEAN", true);
			fragment.setArguments(data);
			getBaseActivity().getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
					.add(android.R.id.content, fragment, ProductSpecificationFragment.class.getName())
					.commitAllowingStateLoss();
		} else {
			showToast(getString(com.sytelio.b2c.R.string.text_error_product_empty));
		}
	}

	private void onCartChanged(CartAllEntity cartItemEntities) {
		// After any cart change, the counts, listeners and selected-spec label are refreshed for
		// the page's product code.
		setProgressVisible(false);
		updateSpecView(viewModel.getProductCode());
		if (product != null) {
			setSelectedProductName(product.name == null ? "" : product.name);
		}
	}

	protected void setSelectedProductName(String productName) {
		if (holder.mTextSelectedProduct != null) {
			//show selected product name
			CartItemEntity cartItemEntity = CartManager.getInstance().findItemByCode(!viewModel.isVipFlag(), viewModel.getProductCode());
			if (cartItemEntity != null && cartItemEntity.getQuantity() > 0) {
				String spacePostfix;
				// Example: "Milk" in SINGLE with unit "bottle" reads "Milk/单bottle"; any other
				// scale gets the whole-case suffix; bundled codes get no suffix. With no item or a
				// zero quantity the label is cleared.
				if (!cartItemEntity.productCode.startsWith("ZH")) {
					spacePostfix = TextUtils.equals("SINGLE", cartItemEntity.scale) ? "/单" + cartItemEntity.unitName : "/整箱";
				} else {
					spacePostfix = "";
				}
				holder.mTextSelectedProduct.setText(productName + spacePostfix);
			} else {
				holder.mTextSelectedProduct.setText("");
			}
		}

		if (holder.mLayoutProductType != null) {
			// A new click subscription is attached on each call; a tap requests the product types.
			ViewClicks.clicks(holder.mLayoutProductType).subscribe(o -> {
				onProductTypeClick(o);
			});
		}
	}

	private void onProductTypeClick(Object o) {
		// The progress indicator shown here is hidden in openSpecification when the types arrive.
		setProgressVisible(true);
		viewModel.loadProductTypes();
	}

	private void updateCoupons(Boolean showIfHaveData) {
		// Only the coupon names are used; when there are no coupons just the coupon strip is
		// hidden, while the discount row's visibility stays with updatePromotions.
		if (viewModel.getCoupons() != null && viewModel.getCoupons().size() > 0) {
			ArrayList<String> couponNames = ListUtils.newArrayList();
			for (CouponEntity couponEntity : viewModel.getCoupons()) {
				couponNames.add(couponEntity.couponName);
			}

			holder.mLayoutDiscount.setVisibility(View.VISIBLE);
			showCoupons(couponNames);
			// This click opens the overlay with the product's own promotions, not the list passed
			// to updatePromotions.
			ViewClicks.clicks(holder.mLayoutDiscount).subscribe(o -> {
				showPromotionDialog(o);
			});
		} else {
			holder.couponLayout.setVisibility(View.GONE);
		}
	}

	private void showPromotionDialog(Object o) {
		if (product != null) {
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
					.add(android.R.id.content, ProductDiscountFragment.newInstance(product.promotionBasicInfoVos, viewModel.getCoupons()), ProductDiscountFragment.class.getName())
					.commitAllowingStateLoss();
		}
	}

	private void showCoupons(ArrayList<String> coupons) {
		if (holder.couponLayout != null) {
			holder.tvGetCoupon.setText("领券");
			holder.couponLayout.setVisibility(View.VISIBLE);
			// Old chips are removed first so that repeated updates do not stack them; empty names
			// are skipped.
			holder.couponLayout.removeAllViews();

			for (String coupon : coupons) {
				if (TextUtils.isEmpty(coupon)) {
					continue;
				}

				TextView textView = new TextView(getActivity());
				// Each chip is 16dp tall with an 8dp gap on its right and 3dp padding, in 10sp
				// single-line text.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(16));
				params.rightMargin = DensityUtils.dp2px(8f);
				textView.setLayoutParams(params);
				textView.setIncludeFontPadding(false);
				textView.setTextColor(getColor(com.sytelio.b2c.R.color.color_ff573e));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				textView.setSingleLine(true);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(
						DensityUtils.dp2px(3f),
						DensityUtils.dp2px(3f),
						DensityUtils.dp2px(3f),
						DensityUtils.dp2px(3f));
				textView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_stroke_ff573e_bg);
				textView.setText(coupon);
				holder.couponLayout.addView(textView);
			}
		}
	}

	protected void setBanner(String video, List<String> arrays) {
		if (holder.mBanner != null) {
			// The video, when present, goes first and its path passes through the image-URL
			// helper; the image strings are added unchanged.
			List<BannerImage> bannerImages = ListUtils.newArrayList();
			if (!TextUtils.isEmpty(video)) {
				bannerImages.add(new BannerImage(ImageUrls.getImageUrl(video), BannerImage.TYPE_VIDEO));
			}
			if (arrays != null) {
				for (String str : arrays) {
					bannerImages.add(new BannerImage(str, BannerImage.TYPE_IMAGE));
				}
			}
			((MultipleTypesAdapter) holder.mBanner.getAdapter()).setDatas(bannerImages);
			// The adapter is refreshed and the banner restarted so the new list replaces the old
			// one at once.
			holder.mBanner.getAdapter().notifyDataSetChanged();
			holder.mBanner.start();
		}
	}

	/**
	 * Login callback for the paid-member banner; it opens the member center with type 1.
	 */
	private void openMemberCenterForLogin() {
		//打开会员中心
		ActivityRouter.create().putExtra("KEY_TYPE", 1)
				.startFragment(getActivity(), MemberCenterFragment.class, false);
	}
}
