/*
 * Shows a member's rights as a multi-type list, binding each entity by its item type to a detail
 * image, a gift card, a monthly coupon grid or a birthday-gift button. The constructor registers
 * six item types in a local layout map that onCreateDefViewHolder reads, and every holder view it
 * inflates is appended to a list owned by the caller. Button clicks go back to the fragment's view
 * model to reload status or submit coupon event ids, or open pages through ActivityRouter. A
 * single ShareController, filled with defaults at construction, is reconfigured by shareVipCard
 * and then used by onShareItemClick.
 */
package com.biz.ui.user.member;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequests;
import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.model.entity.MemberRightsEntity;
import com.biz.model.entity.MonthCouponEntity;
import com.biz.model.entity.ShareEntity;
import com.biz.share.ShareController;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.biz.ui.bottomsheet.ShareItem;
import com.biz.ui.user.UserInfoActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.DensityUtils;
import com.biz.widget.CouponView;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import app.util.ScreenUtil;

public class MemberRightsDetailAdapter extends BaseMultiItemQuickAdapter<MemberRightsEntity, BaseViewHolder> {
    /**
     * Maps each item type to its layout id; created lazily by addItemType.
     */
    private SparseArray<Integer> layoutIds;
    /**
     * The caller's list, which receives every view inflated in onCreateDefViewHolder.
     */
    List<View> itemViews = ListUtils.newArrayList();
    /**
     * Member state read on each bind: birthday status, member type, gift card counts, monthly
     * coupons and discount title.
     */
    MemberCenterEntity.MemberTypeEntity memberTypeInfo;
    /**
     * Shared across all shares; shareVipCard overwrites its title, url and description, so later
     * shares keep those values rather than the constructor defaults.
     */
    private ShareController shareHelper;
    MemberCenterFragment fragment;

    /**
     * Registers types 10, 40 and 70 to the same detail layout, and 30, 60 and 50 to their own
     * layouts, before storing the fragment and member info that binding needs.
     */
    public MemberRightsDetailAdapter(MemberCenterFragment fragment, List<View> itemViews,MemberCenterEntity.MemberTypeEntity memberTypeInfo) {
        super(ListUtils.<MemberRightsEntity>newArrayList());
        addItemType(10, R.layout.item_rights_detail);
        addItemType(30, R.layout.item_rights_plus_card);
        addItemType(60, R.layout.item_rights_vip_card);
        addItemType(40, R.layout.item_rights_detail);
        addItemType(50,R.layout.item_rights_coupon);
        addItemType(70,R.layout.item_rights_detail);
        // The caller's list is emptied and then filled with the created item views
        itemViews.clear();
        this.itemViews=itemViews;
        this.memberTypeInfo=memberTypeInfo;
        this.fragment=fragment;
        // The share defaults come from ApiRequests and apply until shareVipCard replaces them.
        shareHelper = new ShareController(fragment);
        shareHelper.setAppId(ApiRequests.getInstance().getShareAppId());
        shareHelper.setDescription(ApiRequests.getInstance().getContent());
        shareHelper.setTitle(ApiRequests.getInstance().getTitle());
        shareHelper.setUrl(ApiRequests.getInstance().getShareUrl());
    }

    /**
     * Returns -404 for a type that was never registered.
     */
    private int getLayoutId(int viewType) {
        return layoutIds.get(viewType, -404);
    }

    /**
     * Registrations go only into layoutIds and are not passed to the base class, which is why
     * onCreateDefViewHolder resolves layouts through getLayoutId.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // The map is created on the first registration, so later calls add to the same map.
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(type, layoutResId);
    }

    /**
     * Binds by item type: 10, 40 and 70 show a title and scaled image, 40 adds the birthday button
     * and 70 makes the image open a savings page; 30 and 60 show gift card counts with a send
     * button; 50 shows either the image or a coupon grid.
     */
    @Override
    protected void convert(BaseViewHolder helper, MemberRightsEntity item) {
        final int itemType = item.getItemType();

        if (itemType == 10
                || itemType == 40
                || itemType == 70) {

            helper.setText(R.id.tv_title, item.item.title);
            AppCompatImageView imageView = helper.getView(R.id.iv_img);
            loadBigImage(imageView, item);

            // Only type 40 has a birthday button; with an empty status it is hidden.
            if(item.getItemType()==40){
                TextView textView = helper.getView(R.id.tv_btn);
                if(!TextUtils.isEmpty(memberTypeInfo.birthdayCouponStatus)){
                    // Each known status sets text, color and click target. The background follows
                    // memberTypeInfo.type, and any other type keeps the layout's background. A
                    // non-empty status that matches no case still makes the button visible with
                    // whatever text it already had.
                    switch (memberTypeInfo.birthdayCouponStatus){
                        case "BIRTHDAY_INFO_NOT_INCOMPLETE":{
                            textView.setText("完善生日领好礼");
                            textView.setTextColor(helper.getColor(com.biz.http.R.color.white));
                            if(TextUtils.equals(memberTypeInfo.type,"NORMAL_MEMBER")){
                                textView.setBackgroundResource(R.drawable.shape_corner_4dp_3059e7_bg);
                            }else if(TextUtils.equals(memberTypeInfo.type,"PAID_MEMBER")){
                                textView.setBackgroundResource(R.drawable.shape_corner_4dp_703600_solid_bg);
                            }else if(TextUtils.equals(memberTypeInfo.type,"VIP_MEMBER")){
                                textView.setBackgroundResource(R.drawable.shape_corner_4dp_111a2c_solid_bg);
                            }
                            // An incomplete birthday opens the user info page to fill it in.
                            ViewClicks.clicks(textView).subscribe(o -> ActivityRouter.create()
                                    .setClass(helper.getActivity(), UserInfoActivity.class)
                                    .start());
                        }break;
                        case "NOT_RECEIVED":{
                            textView.setText("领取生日礼");
                            textView.setTextColor(helper.getColor(com.biz.http.R.color.white));
                            if(TextUtils.equals(memberTypeInfo.type,"NORMAL_MEMBER")){
                                textView.setBackgroundResource(R.drawable.shape_corner_4dp_3059e7_bg);
                            }else if(TextUtils.equals(memberTypeInfo.type,"PAID_MEMBER")){
                                textView.setBackgroundResource(R.drawable.shape_corner_4dp_703600_solid_bg);
                            }else if(TextUtils.equals(memberTypeInfo.type,"VIP_MEMBER")){
                                textView.setBackgroundResource(R.drawable.shape_corner_4dp_111a2c_solid_bg);
                            }
                            // Both this status and the received one only ask the view model to
                            // reload status.
                            ViewClicks.clicks(textView).subscribe(this::onBirthdayGiftClick);
                        }break;
                        case "RECEIVED":{
                            textView.setText("已领取生日礼");
                            textView.setTextColor(helper.getColor(R.color.color_bbbdc1));
                            textView.setBackgroundResource(R.drawable.shape_corner_f0f0f1_4dp_bg);
                            ViewClicks.clicks(textView).subscribe(this::onBirthdayInfoClick);
                        }break;
                    }
                    textView.setVisibility(View.VISIBLE);
                }else{
                    textView.setVisibility(View.GONE);
                }
            }else if(item.getItemType()==70){
                // This replaces the click set in loadBigImage, so the image opens a savings page
                // instead of bigLink.
                ViewClicks.clicks(imageView).subscribe(aVoid -> openSaveMoneyPage(helper,aVoid));
            }
        }else if (itemType == 30 || itemType == 60) {
            helper.setText(R.id.tv_title, item.item.title);
            // Days and deadline come from the first card only when the list is non-empty;
            // otherwise just the title is shown and the validity text is left unchanged.
            if(memberTypeInfo!=null&&memberTypeInfo.list!=null&&memberTypeInfo.list.size()>0){

                helper.setText(R.id.tv_card_name,item.item.title+"（"+memberTypeInfo.list.get(0).availableTime+"天）");
                helper.setText(R.id.tv_validity_time,memberTypeInfo.list.get(0).deadlineDate+"前可赠送");
            }else{
                helper.setText(R.id.tv_card_name,item.item.title);
            }
            // The counts fill the placeholders in order: received first, then total.
            helper.setText(R.id.tv_get_info, String.format("被领取%s张/%s张",memberTypeInfo.useCount,memberTypeInfo.allCount));
            helper.setGone(R.id.tv_send,memberTypeInfo.useCount!=memberTypeInfo.allCount);
            ViewClicks.clicks(helper.getView(R.id.tv_send)).subscribe(aVoid -> shareVipCard(helper, item, aVoid));
        }else if(itemType==50){
            helper.setText(R.id.tv_title, item.item.title);
            AppCompatImageView imageView = helper.getView(R.id.iv_img);
            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            TextView textView = helper.getView(R.id.tv_btn);

            // A null or empty coupon list falls back to the big image and hides the button and
            // grid.
            if(memberTypeInfo.monthCouponList==null||memberTypeInfo.monthCouponList.size()<=0){
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadBigImage(imageView, item);
            }else{
                textView.setVisibility(View.VISIBLE);
                // The button's color follows the logged-in user's member type from UserManager,
                // not memberTypeInfo.type; types not listed keep the layout's background.
                if(UserManager.getInstance().getUserInfo()!=null&&UserManager.getInstance().getUserInfo().memberType!=null){
                    switch (UserManager.getInstance().getUserInfo().memberType){
                        case "PAID_MEMBER":
                            textView.setBackgroundResource(R.drawable.shape_corner_4dp_703600_solid_bg);break;
                        case "VIP_MEMBER":
                        case "SVIP_MEMBER":
                        case "FRANCHISEE_MEMBER":
                            textView.setBackgroundResource(R.drawable.shape_corner_4dp_111a2c_solid_bg);break;
                    }
                }
                imageView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Four coupons per row; a new CouponAdapter is created on every bind with the
                // current list.
                recyclerView.setLayoutManager(new GridLayoutManager(helper.getActivity(),4));
                CouponAdapter couponAdapter=new CouponAdapter();
                recyclerView.setAdapter(couponAdapter);
                couponAdapter.setNewData(memberTypeInfo.monthCouponList);

                ViewClicks.clicks(textView).subscribe(aVoid -> receiveAllCoupons(aVoid));
            }
        }

    }

    /**
     * Loads bigUrl as a bitmap and sizes the view to the screen width less 48dp, keeping the
     * image's aspect ratio. For example, with a 936px box width and a 750×300 bitmap, 936 × 300 /
     * 750 = 374.4, so the height becomes 374 after intValue drops the one kept decimal. Clicking
     * the image opens bigLink.
     */
    private void loadBigImage(final AppCompatImageView imageView, MemberRightsEntity item){
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int imgWidth = bitmap.getWidth();
                int imgHeight = bitmap.getHeight();

                // The cast assumes the image view's parent is a ConstraintLayout.
                ConstraintLayout.LayoutParams boxLayoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                boxLayoutParams.width = ScreenUtil.getScreenWidth(imageView.getContext()) - DensityUtils.dp2px(48.0F);
                boxLayoutParams.height = new BigDecimal(boxLayoutParams.width).multiply(new BigDecimal(imgHeight)).divide(new BigDecimal(imgWidth), 1, BigDecimal.ROUND_HALF_UP).intValue();
                imageView.setLayoutParams(boxLayoutParams);
                imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
            }
        };
        com.bumptech.glide.Glide.with(imageView.getContext())
                .asBitmap()
                .load(ImageUrls.getImageUrl(item.item.bigUrl))
                .apply(RequestOptions.centerCropTransform())
                .into(target);
        ViewClicks.clicks(imageView).subscribe(aVoid -> UrlOpener.open(imageView.getContext(), item.item.bigLink));
    }

    /**
     * Only reloads status; no gift is submitted from here.
     */
    private void onBirthdayGiftClick(Object aVoid) {
        fragment.getViewModel().loadStatus();
    }

    private void onBirthdayInfoClick(Object aVoid) {fragment.getViewModel().loadStatus();
    }

    /**
     * Checks run in order, and the first match wins: paid members and any member with a non-empty
     * discount tip get MemberSaveMoneyFragment. A franchisee reaches MemberVipSaveMoneyFragment
     * only without such a tip. Any other case does nothing.
     */
    private void openSaveMoneyPage(BaseViewHolder helper,Object aVoid){
        if(TextUtils.equals(memberTypeInfo.type,"PAID_MEMBER")) {
            ActivityRouter.create().putExtra("KEY_BOOLEAN",true).startFragment(helper.getActivity(), MemberSaveMoneyFragment.class, false);
            return;
        }
        if(memberTypeInfo.discountTitleVo!=null&&!TextUtils.isEmpty(memberTypeInfo.discountTitleVo.discountTip)) {
            ActivityRouter.create().putExtra("KEY_BOOLEAN",true).startFragment(helper.getActivity(), MemberSaveMoneyFragment.class, false);
            return;
        }
        if(TextUtils.equals(memberTypeInfo.type,"FRANCHISEE_MEMBER")) {
            ActivityRouter.create().putExtra("KEY_BOOLEAN",true).startFragment(helper.getActivity(), MemberVipSaveMoneyFragment.class, false);
            return;
        }
    }

    // Requests every monthly coupon that can still be received
    private void receiveAllCoupons(Object aVoid) {
        // Only coupons with status Y are collected. If none match, no progress is shown and no
        // request is sent.
        List<String> eventIds = ListUtils.newArrayList();
        for (MonthCouponEntity coupon : memberTypeInfo.monthCouponList) {
            if (TextUtils.equals("Y", coupon.status)) {
                eventIds.add(coupon.eventId);
            }
        }
        if (eventIds.size() > 0) {
            fragment.setProgressVisible(true);
            fragment.getViewModel().submitGifts(eventIds);
        }
    }

    /**
     * Builds a claim link from the first card's type and the current user and customer ids, then
     * URL-encodes it as the url parameter of the mini-program path.
     */
    private void shareVipCard(BaseViewHolder helper, MemberRightsEntity item, Object view1) {
        ShareEntity shareEntity = new ShareEntity();
        String path = "";
        String url = "";
        // An empty card list makes get(0) throw, and encoding can throw too. Either way the method
        // returns before the controller changes or a dialog opens.
        try {
            url = fragment.getResources().getString(R.string.message_scheme_host) + "/memberRights/getVIP.html?needLogin=true"+ "&cardTyp=" +
                            memberTypeInfo.list.get(0).cardType + "&donateId=" + UserManager.getInstance().getUserId() + "&customerId=" + UserManager.getInstance().getCustomerId();
            path = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return;
        }

        // These setters return the controller, so the calls chain and their values stay set for
        // later shares.
        shareHelper.setTitle("送您一张VIP会员体验卡，快来领取吧!")
                .setUrl(url)
                .setMiniProgramPath("/pages_order/webView?url=" + path)
                .setDescription("送您一张VIP会员体验卡，快来领取吧!");
        // The dialog lists one item whose item type is the WeChat friend drawable id;
        // onShareItemClick uses that id to choose the channel.
        BottomSheetDialogs.createShareDialog(fragment.getBaseActivity(),
                4,
                ListUtils.<ShareItem>listOf(
                        new ShareItem(com.biz.http.R.drawable.ic_wechat_friend, helper.getString(R.string.text_weixin), com.biz.http.R.drawable.ic_wechat_friend)
                ),
                (adapter, view, position) -> onShareItemClick(item, adapter, view, position))
        ;
    }

    /**
     * Dispatches on the item's type, which equals its drawable id. The mini-program share uses the
     * card image for type 60, or the other VIP card image for type 30.
     */
    private void onShareItemClick(MemberRightsEntity item, BaseQuickAdapter adapter, View view, int position) {
        ShareItem shareItem = (ShareItem) adapter.getItem(position);
        int itemType = shareItem.getItemType();
        if (itemType == com.biz.http.R.drawable.ic_wechat_friend) {
            shareHelper.setImageRes(item.getItemType()==60?R.drawable.member_vip2_card:R.drawable.member_vip_card).shareMiniProgram();
        } else if (itemType == com.biz.http.R.drawable.ic_wechat_circle) {
            shareHelper.shareToWechatMoments();

        } else if (itemType == com.biz.http.R.drawable.ic_qq) {
            shareHelper.shareToQQ();
        } else if (itemType == com.biz.http.R.drawable.ic_qq_zone) {
            shareHelper.shareToQZone();
        }

    }

    /**
     * Every registered type is inflated from layoutIds and its view recorded in itemViews, so the
     * list grows by one for each new holder. Other types fall back to the base adapter.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        if (viewType == 10
                || viewType == 30
                || viewType == 40
                || viewType == 60
                || viewType == 50
                || viewType == 70) {
            View view = getItemView(layoutId, parent);
            itemViews.add(view);
            return new BaseViewHolder(view);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Binds one monthly coupon per grid cell and lets a receivable coupon be claimed by itself.
     */
    public class CouponAdapter extends BaseQuickAdapter<MonthCouponEntity,BaseViewHolder> {

        public CouponAdapter() {
            super(R.layout.item_rights_coupon_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MonthCouponEntity item) {
            // The value text comes from CouponView from the face value and promotion type.
            TextView topView=helper.getView(R.id.tv_value);
            topView.setText(CouponView.formatValueText( item.faceValue, item.promotionTypeCode));
            TextView unitView=helper.getView(R.id.tv_unit);
            // Money-off and discount coupons show their condition amount; face-value and gift
            // coupons show a fixed label; other codes leave both views unchanged.
            if("MONEY_OFF".equals(item.promotionTypeCode)){
                helper.setText(R.id.tv_top, item.conditionMoney);
                unitView.setText("元");
            }else if("FACE_VALUE".equals(item.promotionTypeCode)||"GIFT".equals(item.promotionTypeCode)){
                helper.setText(R.id.tv_top,"礼品券");
                unitView.setText("元");
            }else if("DISCOUNT".equals(item.promotionTypeCode)){
                helper.setText(R.id.tv_top, item.conditionMoney);
                unitView.setText("折");
            }
            helper.setText(R.id.tv_channel,TextUtils.isEmpty(item.couponChannel)?"":item.couponChannel);
            helper.setText(R.id.tv_category, item.couponCategory);
            TextView textView=helper.getView(R.id.btn_get);
            // Status Y means receivable. It is styled by the user's member type and enabled; any
            // other status is greyed out and disabled, keeping member-type colors only for the
            // channel, category and divider.
            if(TextUtils.equals(item.status,"Y")){
                if(UserManager.getInstance().getUserInfo()!=null&&UserManager.getInstance().getUserInfo().memberType!=null){
                    switch (UserManager.getInstance().getUserInfo().memberType){
                        case "PAID_MEMBER":{
                            helper.setBackgroundRes(R.id.tv_top, R.drawable.member_rights_coupon_top_bg);
                            helper.setTextColor(R.id.tv_top,helper.getColor(com.biz.http.R.color.white));
                            helper.setTextColor(R.id.tv_channel, Color.parseColor("#66703600"));
                            helper.setTextColor(R.id.tv_category,helper.getColor(R.color.color_703600));

                            textView.setTextColor(helper.getColor(com.biz.http.R.color.white));
                            textView.setBackgroundResource(R.drawable.shape_corner_4dp_703600_solid_bg);
                            helper.setBackgroundRes(R.id.space_line, R.drawable.divider_dash_1_width_703600);
                        }break;
                        case "VIP_MEMBER":
                        case "SVIP_MEMBER":
                        case "FRANCHISEE_MEMBER":{
                            helper.setBackgroundRes(R.id.tv_top, R.drawable.member_rights_coupon_top_vip_bg);
                            helper.setTextColor(R.id.tv_top,helper.getColor(R.color.color_ffe9d6));
                            helper.setTextColor(R.id.tv_channel, Color.parseColor("#66111a2c"));
                            helper.setTextColor(R.id.tv_category,helper.getColor(com.biz.http.R.color.color_111a2c));

                            textView.setTextColor(helper.getColor(R.color.color_ffe9d6));
                            textView.setBackgroundResource(R.drawable.shape_corner_4dp_111a2c_solid_bg);
                            helper.setBackgroundRes(R.id.space_line, R.drawable.divider_dash_1_width_111a2c);
                        }break;
                    }
                }
                textView.setText("领取");
                textView.setEnabled(true);
                ViewClicks.clicks(textView).subscribe(aVoid -> receiveCoupon(item,aVoid));
            }else {
                helper.setBackgroundRes(R.id.tv_top, R.drawable.member_rights_coupon_top_disable_bg);
                helper.setTextColor(R.id.tv_top,helper.getColor(R.color.color_bbbdc1));
                textView.setText("已领取");
                textView.setTextColor(helper.getColor(R.color.color_bbbdc1));
                textView.setBackgroundResource(R.drawable.shape_corner_f0f0f1_4dp_bg);
                textView.setEnabled(false);
                if(UserManager.getInstance().getUserInfo()!=null&&UserManager.getInstance().getUserInfo().memberType!=null){
                    switch (UserManager.getInstance().getUserInfo().memberType){
                        case "PAID_MEMBER":{
                            helper.setTextColor(R.id.tv_channel, Color.parseColor("#66703600"));
                            helper.setTextColor(R.id.tv_category,helper.getColor(R.color.color_703600));
                            helper.setBackgroundRes(R.id.space_line, R.drawable.divider_dash_1_width_703600);
                        }break;
                        case "VIP_MEMBER":
                        case "SVIP_MEMBER":
                        case "FRANCHISEE_MEMBER":{
                            helper.setTextColor(R.id.tv_channel, Color.parseColor("#66111a2c"));
                            helper.setTextColor(R.id.tv_category,helper.getColor(com.biz.http.R.color.color_111a2c));
                            helper.setBackgroundRes(R.id.space_line, R.drawable.divider_dash_1_width_111a2c);
                        }break;
                    }
                }
            }
        }

        /**
         * Submits this single event id through the same view model call as receiveAllCoupons, but
         * without showing progress.
         */
        private void receiveCoupon(MonthCouponEntity item,Object aVoid){
            fragment.getViewModel().submitGifts(ListUtils.listOf(item.eventId));
        }
    }
}
