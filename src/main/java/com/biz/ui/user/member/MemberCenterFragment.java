/*
 * Builds the member-centre page. When loadMemberCenter answers, the cards fill a banner and a tab
 * strip that are kept in step. Choosing a tab shows that card's rights list and its bottom-bar
 * text. selectedType holds the chosen card, starting from the intent's value, so a reload returns
 * to the same card. A status change, a gift result or a MemberChargeRefreshEvent reloads the page.
 * The bottom button and the open events either open the wallet for a VIP-type card or lay the
 * opening panel over this screen. EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.event.MemberChargeRefreshEvent;
import com.biz.event.OpenPaidMemberEvent;
import com.biz.event.OpenVipMemberEvent;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.model.entity.MemberRightsEntity;
import com.biz.ui.user.UserTopViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 会员中心: the member's cards (/init/memberEquity) as a banner and as tabs, the rights of the
 * selected card, and the button that opens or renews the paid membership (MemberPlusOpenFragment,
 * over this screen, sharing its view model) or, on the VIP card, charges the VIP account. "KEY_TYPE"
 * is the tab to show first.
 */
public class MemberCenterFragment extends BaseLiveDataFragment<MemberCenterViewModel> {

    /**
     * Views filled by ButterKnife.bind in onCreateView and released in onDestroyView; they are
     * package-private so the binding can set them.
     */
    AppCompatImageView memberRegisterBg;
    AppCompatImageView memberPayBg;
    AppCompatImageView memberVipBg;
    AppBarLayout contentAppbar;
    CoordinatorLayout coordinatorLayout;
    View layoutTop;
    TabLayout memberTab;
    Banner banner;
    View layoutRights;
    TextView tvRightsTitle;
    View ivRightsTitleLeft;
    View ivRightsTitleRight;
    RecyclerView rightsRecyclerView;
    RecyclerView rightsHorizontalRecyclerview;
    TabLayout rightsTab;
    TextView tvRightsDetail;
    TextView tvVipRule;
    RecyclerView rightsDetailRecyclerview;
    NestedScrollView mScrollView;
    View layoutPlusTitle;
    TextView tvPlusTitle;
    TextView tvPlusRule;
    TextView tvChargeDesc;
    View ivClose;
    View viewPlusTabBg;
    TextView tvPlusUpgradeTab;
    TextView tvPlusChargeTab;
    ConstraintLayout layoutBottom;
    ConstraintLayout layoutBottomBtn;
    TextView tvMemberPhone;
    View tvReferee;
    MaterialEditText etReferee;
    View viewSpace;
    AppCompatImageView ivBottomBtn;
    ConstraintLayout layoutSvipBottom;
    AppCompatImageView ivSvipBottomBtn;
    ConstraintLayout layoutSvipBottomBtn;
    TextView tvValidityTime;
    TextView tvVipChargeBtn;
    TextView tvVipChargeBtnTip;
    Group groupVipDetail;
    View layoutVipTitle;
    TextView tvVipTitle;
    TextView tvVipRule2;
    View ivVipClose;
    TextView tvPayVip;
    TextView tvChargeVip;
    TextView tvVipMemberPhone;
    MaterialEditText etVipReferee;
    ConstraintLayout layoutVipTime1;
    TextView tvVipYear1;
    TextView tvVipAmount1;
    TextView tvVipOldPrice1;
    TextView tvVipTag1;
    ConstraintLayout layoutVipTime2;
    TextView tvVipYear2;
    TextView tvVipAmount2;
    TextView tvVipOldPrice2;
    TextView tvVipTag2;
    ConstraintLayout layoutVipTime3;
    TextView tvVipYear3;
    TextView tvVipAmount3;
    TextView tvVipOldPrice3;
    TextView tvVipTag3;
    View layoutVipTimeSelect;
    ConstraintLayout layoutVipGift;
    TextView tvVipGiftTitle;
    RecyclerView recyclerViewVipGift;
    View layoutChargeRule;
    TextView tvVipChargeRule;
    View layoutTimeSelect;
    View layoutPlusUpgradeVip;
    TextView tvPlusUpgradeMonth;
    TextView tvPlusSurplusMonth;
    TextView tvPlusUpgradeTip;
    TextView tvPriceUpgrade;
    TextView tvPlusUpgradeOldPrice;
    View layoutGift;
    TextView tvGiftTitle;
    RecyclerView recyclerViewGift;
    ConstraintLayout layoutTime1;
    TextView tvYear1;
    TextView tvAmount1;
    TextView tvOldPrice1;
    TextView tvTag1;
    ConstraintLayout layoutTime2;
    TextView tvYear2;
    TextView tvAmount2;
    TextView tvOldPrice2;
    TextView tvTag2;
    ConstraintLayout layoutTime3;
    TextView tvYear3;
    TextView tvAmount3;
    TextView tvOldPrice3;
    TextView tvTag3;
    View viewDialogBg;
    TextView tvBottomBtn;
    TextView tvBottomBtnTip;
    View layoutActivity;
    TextView tvActivityPrice;
    TextView tvDiscountTitle;
    TextView tvDiscountPrice;
    CheckBox tvProtocol;
    CheckBox tvSvipProtocol;

    private Unbinder unbinder;
    /**
     * Null until the first answer. After that it is never null, and it is an empty list when the
     * answer had no cards.
     */
    private List<MemberCenterEntity.MemberTypeEntity> memberTypes;
    /**
     * One list handed to every rights adapter this fragment makes, so it outlives each adapter.
     */
    private final List<View> rightsItemViews = ListUtils.newArrayList();
    /**
     * Index of the chosen card: first the intent's KEY_TYPE (0 if absent), then each tab the user
     * picks.
     */
    private int selectedType;

    /**
     * Gives other code access to this screen's view model.
     */
    public MemberCenterViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initViewModel(MemberCenterViewModel.class, true);
        selectedType = getActivity().getIntent().getIntExtra("KEY_TYPE", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_center, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_member_center);
        rightsDetailRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        rightsDetailRecyclerview.setNestedScrollingEnabled(false);
        // the tab chooses the card, and a card the user swipes to chooses its tab; the banner doesn't turn by itself
        banner.isAutoLoop(false);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = memberTab.getTabAt(position);
                // The tab is null when the strip holds fewer tabs than the banner position, for
                // example while the tabs are being rebuilt.
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This listener is the single path by which a card is shown, whether the change comes from
        // a tap, a swipe or bindMemberCenter.
        memberTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showMemberType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The action is decided at tap time from the card chosen at that moment.
        ViewClicks.clicks(layoutBottomBtn).subscribe(o -> {
            // before the cards load, or when they don't, the PLUS page
            if (selectedType < ListUtils.sizeOf(memberTypes) && isVipCard(memberTypes.get(selectedType))) {
                UserTopViewHolder.openWallet(getContext());
            } else {
                openMemberCharge(o);
            }
        });
        // Every answer rebuilds the banner and the tabs from scratch.
        viewModel.getMemberCenter().observe(this, this::bindMemberCenter);
        // A status or gift result means the membership may have changed, so the whole page loads
        // again.
        viewModel.getStatusData().observe(this, o -> reload());
        viewModel.getGiftsResult().observe(this, o -> reload());

        setProgressVisible(true);
        // Progress stays up until bindMemberCenter runs.
        viewModel.loadMemberCenter();
        EventBus.getDefault().register(this);
    }

    /** A membership paid (开通成功): the user is reloaded and the page shows the member's renewal at once. */
    public void onEventMainThread(MemberChargeRefreshEvent event) {
        UserManager.getInstance().refresh();
        reload();
    }

    /** The PLUS card's 去开通 / 续费. */
    public void onEventMainThread(OpenPaidMemberEvent event) {
        openMemberCharge(event);
    }

    /** The VIP card's 去充值 / 续费 / 去开通: the VIP account's charge. */
    public void onEventMainThread(OpenVipMemberEvent event) {
        UserTopViewHolder.openWallet(getContext());
    }

    private static boolean isVipCard(MemberCenterEntity.MemberTypeEntity type) {
        // Three type codes count as VIP cards; any other code, including a null type, does not.
        return TextUtils.equals(type.type, "VIP_MEMBER") || TextUtils.equals(type.type, "SVIP_MEMBER") || TextUtils.equals(type.type, "FRANCHISEE_MEMBER");
    }

    /**
     * selectedType is kept, so the reloaded page opens on the same card.
     */
    private void reload() {
        setProgressVisible(true);
        viewModel.loadMemberCenter();
    }

    private void bindMemberCenter(MemberCenterEntity entity) {
        setProgressVisible(false);
        // A null answer or a null list becomes an empty list, which clears the tabs and hides the
        // rights.
        memberTypes = entity == null || entity.equityList == null ? ListUtils.newArrayList() : entity.equityList;
        banner.setAdapter(new MemberBannerAdapter(memberTypes));
        memberTab.removeAllTabs();
        for (MemberCenterEntity.MemberTypeEntity type : memberTypes) {
            // Tabs are added unselected, so building the strip does not fire showMemberType for
            // each card.
            memberTab.addTab(memberTab.newTab().setText(type.typeName), false);
        }
        if (memberTypes.isEmpty()) {
            layoutRights.setVisibility(View.GONE);
            return;
        }
        // An out-of-range index falls back to the first card. For example, selectedType 4 with
        // three cards shows card 0.
        int index = selectedType >= 0 && selectedType < memberTypes.size() ? selectedType : 0;
        TabLayout.Tab tab = memberTab.getTabAt(index);
        if (tab != null) {
            // shows the card through the tab listener
            tab.select();
        }
    }

    private void showMemberType(int position) {
        // Ignores a selection made before the cards load or outside the list.
        if (memberTypes == null || position < 0 || position >= memberTypes.size()) {
            return;
        }
        selectedType = position;
        MemberCenterEntity.MemberTypeEntity type = memberTypes.get(position);
        // a card the user swiped to is there already: it settles without a jump
        if (banner.getCurrentItem() != position + 1) {
            // Passing false changes the page without sliding.
            banner.setCurrentItem(position + 1, false);
        }
        layoutRights.setVisibility(View.VISIBLE);
        // The label name is preferred, with the type name as the fallback.
        tvRightsTitle.setText(type.labelName != null ? type.labelName : type.typeName);
        List<MemberRightsEntity> rights = ListUtils.newArrayList();
        if (type.svr != null) {
            for (MemberCenterEntity.MemberTypeEntity.MemberRight right : type.svr) {
                rights.add(new MemberRightsEntity(rightsItemType(right), right));
            }
        }
        // A fresh adapter is made for each card shown.
        MemberRightsDetailAdapter adapter = new MemberRightsDetailAdapter(this, rightsItemViews, type);
        rightsDetailRecyclerview.setAdapter(adapter);
        adapter.setNewData(rights);

        // current is true when this card is the member's own type, which turns the button text
        // into renew.
        boolean current = TextUtils.equals(type.type, type.currentType);
        tvValidityTime.setText(type.paidEndTimeTip);
        tvBottomBtn.setText(current ? R.string.text_member_renew : R.string.text_member_open);
        tvBottomBtnTip.setText(type.vipTip);
        // The plain member card has no bottom bar.
        layoutBottom.setVisibility(TextUtils.equals(type.type, "NORMAL_MEMBER") ? View.GONE : View.VISIBLE);
    }

    /** The rights item's style: its sort when that is one the rights list draws, else a plain picture. */
    private static int rightsItemType(MemberCenterEntity.MemberTypeEntity.MemberRight right) {
        // Examples: "30" gives 30, "20" gives 10, and a null or non-numeric sort gives 10 through
        // the caught exception.
        try {
            int sort = Integer.parseInt(right.sort);
            if (sort == 10 || sort == 30 || sort == 40 || sort == 50 || sort == 60 || sort == 70) {
                return sort;
            }
        } catch (NumberFormatException ignored) {
        }
        return 10;
    }

    private void openMemberCharge(Object o) {
        // Adds the opening panel to the activity's content view above this screen, rather than
        // replacing it, with fade animations. commitAllowingStateLoss lets this run even after the
        // state is saved, in which case the add is not kept on restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, new MemberPlusOpenFragment(), MemberPlusOpenFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with register in onViewCreated, so events stop arriving once the views are gone.
        EventBus.getDefault().unregister(this);
    }
}
