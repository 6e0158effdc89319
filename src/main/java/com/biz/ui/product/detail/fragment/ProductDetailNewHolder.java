/*
 * Binds and sets up the views of a product detail page that scrolls inside one NestedScrollView,
 * and links its scroll position to other parts of the page through EventBus. The constructor binds
 * the views with ButterKnife, registers with EventBus and configures the banner and the inner
 * lists. It sets the inner lists so the outer scroll view moves the whole page. Every scroll
 * change posts the clamped scroll Y as an IntHolder. While the user is dragging, it also posts a
 * SizeHolder with the index of the current section. An OffsetHolder event works the other way and
 * scrolls to the section with that index. The banner's video player is looked up on the first
 * scroll that finds a banner page. When it is playing and scrolled out of view, a small floating
 * player is shown. release() must be called to undo the registration and the binding.
 */
package com.biz.ui.product.detail.fragment;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseActivity;
import com.biz.base.BaseViewHolder;
import com.biz.event.IntHolder;
import com.biz.event.OffsetHolder;
import com.biz.event.SizeHolder;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.widget.CountDownView;
import com.biz.widget.DelayReturnTagView;
import com.biz.widget.NumberView;
import com.biz.widget.SpecView;
import com.biz.widget.StarProgressBar;
import com.biz.widget.banner.MultipleTypesAdapter;
import com.biz.widget.banner.NumIndicator;
import com.biz.widget.decoration.GridDividerItemDecoration;
import com.biz.widget.decoration.StaggeredGridSpacingItemDecoration;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements VideoAllCallBack so it can register itself on the banner's player. Only
 * onQuitSmallWidget has a body; every other callback is empty.
 */
public class ProductDetailNewHolder extends BaseViewHolder implements VideoAllCallBack {


    @BindView(R.id.banner)
    public Banner mBanner;
    @BindView(R.id.grid_banner)
    @Nullable
    public Banner mGridBanner;
    @BindView(R.id.tv_selected_product_name)
    @Nullable
    public TextView mTextSelectedProduct;
    @BindView(R.id.layout_subtitle)
    @Nullable
    public View layoutSubtitle;
    @BindView(R.id.tv_subtitle)
    @Nullable
    public TextView tvSubtitle;
    @BindView(R.id.tv_ice_tag)
    @Nullable
    public TextView tvIceTag;
    @BindView(R.id.tag_view)
    @Nullable
    public TextView tagView;

    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_integral_deduct)
    TextView tvIntegralDeduct;
    @BindView(R.id.tv_give_back_price)
    TextView tvGiveBackPrice;
    @BindView(R.id.tv_vip_price)
    public TextView mTvVipPrice;
    @BindView(R.id.iv_vip_icon)
    public AppCompatImageView mIvVipIcon;
    @BindView(R.id.iv_member_price_icon)
    @Nullable
    public AppCompatImageView ivMemberPriceIcon;
    @BindView(R.id.iv_question)
    @Nullable
    public View ivQuestion;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;
    @BindView(R.id.tv_count_title)
    public TextView mTvCountTitle;
    @BindView(R.id.tv_count_time)
    @Nullable
    public CountDownView mTvCountTime;
    @BindView(R.id.tv_member_price)
    @Nullable
    public TextView tvMemberPrice;
    @BindView(R.id.tv_member_type_plus)
    TextView tvMemberTypePlus;
    @BindView(R.id.tv_plus_discount)
    TextView tvPlusDiscount;
    @BindView(R.id.tv_desc_plus_prefix)
    TextView tvDescPlusPrefix;
    @BindView(R.id.layout_activity_title)
    @Nullable
    public View mLayoutActivityTitle;
    @BindView(R.id.layout_discount)
    @Nullable
    public ConstraintLayout mLayoutDiscount;
    @BindView(R.id.layout_price)
    @Nullable
    public Group mLayoutPrice;
    @BindView(R.id.layout_activity_right)
    @Nullable
    public View mLayoutActivityRight;
    @BindView(R.id.tv_e_price_old)
    @Nullable
    public TextView mTvEPriceOld;
    @BindView(R.id.tv_price_old)
    public TextView mTvPriceOld;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_suffix)
    TextView tvSuffix;
    @BindView(R.id.layout_activity)
    @Nullable
    public View mLayoutActivity;
    @BindView(R.id.tv_activity_top1)
    @Nullable
    public TextView mActivityTop1;
    @BindView(R.id.tv_activity_top2)
    @Nullable
    public TextView mActivityTop2;
    @BindView(R.id.tv_activity_price)
    @Nullable
    public TextView mActivityPrice;
    @BindView(R.id.tv_activity_bottom)
    @Nullable
    public TextView mActivityBottom;
    @BindView(R.id.tv_time)
    @Nullable
    public TextView mTvTime;
    @BindView(R.id.tv_pay_member_rights)
    @Nullable
    public TextView tvPayMemberRights;

    @BindView(R.id.spec_layout)
    @Nullable
    public View mSpecLayout;
    @BindView(R.id.spec_group)
    @Nullable
    public SpecView mSpecView;
    @BindView(R.id.tv_spec)
    @Nullable
    public TextView mTvSpec;
    @BindView(R.id.layout_delivery_desc)
    @Nullable
    public View layoutDeliveryDesc;

    @BindView(R.id.layout_send)
    @Nullable
    public LinearLayout mLayoutSend;
    @BindView(R.id.tv_delivery_tip)
    @Nullable
    public TextView tvDeliveryTip;
    @BindView(R.id.layout_product_delivery)
    @Nullable
    public View mLayoutProductDelivery;
    @BindView(R.id.space_line)
    @Nullable
    public View mSpaceLine;

    @BindView(R.id.coupon_layout)
    @Nullable
    public LinearLayout couponLayout;

    @BindView(R.id.tv_get_coupon)
    @Nullable
    public TextView tvGetCoupon;
    @BindView(R.id.discount_list)
    @Nullable
    RecyclerView mDiscountRecyclerView;

    @BindView(R.id.star)
    @Nullable
    public StarProgressBar starProgressBar;
    @BindView(R.id.avatar)
    @Nullable
    public AppCompatImageView avatar;
    @BindView(R.id.tv_username)
    @Nullable
    public TextView usernameTV;
    @BindView(R.id.tv_comment_content)
    @Nullable
    public TextView contentTV;
    @BindView(R.id.comment_layout)
    @Nullable
    public View commentLayout;
    @BindView(R.id.comment_title)
    @Nullable
    public TextView commentNumTV;
    @BindView(R.id.container_comment)
    @Nullable
    public View commentContainer;
    @BindView(R.id.photoLayout)
    @Nullable
    public LinearLayout photoLayout;
    @BindView(R.id.space_line1)
    @Nullable
    public View mSpaceLine1;
    @BindView(R.id.layout_product_type)
    @Nullable
    public LinearLayout mLayoutProductType;
    @BindView(R.id.layout_comment_title)
    @Nullable
    public View commentTitleLayout;
    @BindView(R.id.recyclerview_parameter)
    @Nullable
    public RecyclerView recyclerViewParameter;
    @BindView(R.id.pictureView)
    @Nullable
    public RecyclerView mPictureView;
    @BindView(R.id.delivery_desc_pictureView)
    @Nullable
    public RecyclerView mDeliveryPictureView;
    @BindView(R.id.product_radio_group)
    @Nullable
    public RadioGroup radioGroup;
    @BindView(R.id.radio_like)
    @Nullable
    public RadioButton radioLikeBtn;

    @BindView(R.id.group_plus_discount)
    public Group groupPlusDiscount;
    @BindView(R.id.group_give_back)
    public Group groupGiveBack;
    @BindView(R.id.layout_give_back)
    public View layoutGiveBack;
    @BindView(R.id.iv_collect)
    AppCompatImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.layout_collect)
    LinearLayout layoutCollect;
    @BindView(R.id.list)
    @Nullable
    public RecyclerView mListView;
    @BindView(R.id.scrollview)
    public NestedScrollView mScrollView;
    @BindView(R.id.layout_open_vip)
    public View layoutOpenVip;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    @BindView(R.id.number_view)
    public NumberView mNumberView;
    @BindView(R.id.recyclerview_guess_like)
    @Nullable
    public RecyclerView mGuessLikeRecyclerview;
    @BindView(R.id.tv_guess_like)
    @Nullable
    public View tvGuessLike;
    @BindView(R.id.title_detail)
    @Nullable
    public View detailTitle;
    @BindView(R.id.tv_vip_tag_price)
    public TextView tvVipTagPrice;
    @BindView(R.id.tv_vip_tag_prefix)
    public TextView tvVipTagPrefix;
    @BindView(R.id.container_pay_member)
    @Nullable
    public View mLayoutPayMember;


    @BindView(R.id.tv_delay_return)
    @Nullable
    public DelayReturnTagView delayReturnTagView;


    /**
     * Returned by ButterKnife.bind in the constructor and used by release() to clear the bound
     * view fields.
     */
    Unbinder unbinder;
    /**
     * Stays null until onScrollChanged finds a view with id player in the banner's first
     * ViewPager2 child. After that it is cached and not looked up again.
     */
    StandardGSYVideoPlayer videoPlayer;
    /**
     * 是否被用户手指触摸屏幕主动滑动，非惯性自动滑动。
     */
    boolean userScrolling = false;
    /**
     * True while the small floating player created in onScrollChanged is meant to be visible. It
     * is reset when the page scrolls back over the player or when the player reports
     * onQuitSmallWidget. This is what makes the small window open only once for each pass beyond
     * the player.
     */
    private boolean smallVideoShown;
    /**
     * Section anchors in a fixed order: 0 banner, 1 comment container, 2 detail title, 3
     * guess-like title. These indexes are the values posted in SizeHolder and the values expected
     * in OffsetHolder.offset.
     */
    List<View> sectionViews = ListUtils.newArrayList();
    /**
     * A single instance is reused for every scroll post, so subscribers receive the same object
     * with its value overwritten each time.
     */
    IntHolder scrollEvent = new IntHolder();

    public ProductDetailNewHolder(View view) {
        super(view);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        couponLayout.setVisibility(View.GONE);
        tvGetCoupon.setText("");


        // Makes the banner square, with width and height both equal to the screen width in pixels.
        // For example, a 1080 px wide screen gives a 1080x1080 banner with an 8dp bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mBanner.getContext().getResources().getDisplayMetrics().widthPixels, mBanner.getContext().getResources().getDisplayMetrics().widthPixels);
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(8.0F));

        mBanner.setLayoutParams(layoutParams);
        // The adapter starts with an empty item list. The cast to BaseActivity requires the
        // hosting activity to be a BaseActivity, or a ClassCastException is thrown here. All three
        // page-change callbacks are empty.
        mBanner.setAdapter(new MultipleTypesAdapter(getActivity(), ListUtils.newArrayList()))
                .addBannerLifecycleObserver(((BaseActivity) getActivity()))
                .setIndicator(new NumIndicator(getActivity()))
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int selected) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // Replaces the RIGHT gravity set in the chain above, so the number indicator ends up
        // centred with an 8dp bottom margin.
        mBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        mBanner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DensityUtils.dp2px(8.0F)));

        // Lays the parameter items out in a four-column grid with vertical and horizontal divider
        // drawables. Nested scrolling is turned off so drags on the grid move the outer
        // NestedScrollView instead.
        recyclerViewParameter.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        GridDividerItemDecoration dividerItemDecoration = new GridDividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        dividerItemDecoration.setVerticalDivider(getDrawable(R.drawable.shape_divider_e5e8eb_vertical));
        dividerItemDecoration.setHorizontalDivider(getDrawable(R.drawable.shape_divider_e5e8eb_horizontal));
        recyclerViewParameter.addItemDecoration(dividerItemDecoration);
        recyclerViewParameter.setFocusableInTouchMode(false);
        recyclerViewParameter.setNestedScrollingEnabled(false);

        // Returning false from canScrollVertically stops this list from scrolling on its own, so
        // its pictures are laid out as part of the page and scrolled by mScrollView.
        mPictureView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mPictureView.setNestedScrollingEnabled(false);
        mPictureView.setHasFixedSize(true);
        // Taking focus away keeps this list from becoming the focused child of the scroll view,
        // which could otherwise move the scroll position toward it. onEventMainThread sets this
        // again before each programmatic scroll.
        mPictureView.setFocusable(false);


        mDeliveryPictureView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mDeliveryPictureView.setNestedScrollingEnabled(false);
        mDeliveryPictureView.setHasFixedSize(true);
        mDeliveryPictureView.setFocusable(false);

        // The guess-like list uses two staggered columns with 7dp spacing both ways. Like the
        // picture lists, it never scrolls by itself.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGuessLikeRecyclerview.setLayoutManager(staggeredGridLayoutManager);
        mGuessLikeRecyclerview.setNestedScrollingEnabled(false);
        mGuessLikeRecyclerview.setHasFixedSize(true);
        mGuessLikeRecyclerview.setFocusable(false);
        StaggeredGridSpacingItemDecoration spacingItemDecoration = new StaggeredGridSpacingItemDecoration(2, DensityUtils.dp2px(7.0F), DensityUtils.dp2px(7.0F));
        mGuessLikeRecyclerview.addItemDecoration(spacingItemDecoration);
        // The like tab starts out checked.
        radioLikeBtn.setChecked(true);


        // The order of these four adds defines the section indexes used by both onScrollChanged
        // and onEventMainThread.
        sectionViews.add(mBanner);
        sectionViews.add(commentContainer);
        sectionViews.add(detailTitle);
        sectionViews.add(tvGuessLike);

        //监听触摸事件
        mScrollView.setOnTouchListener((v, event) -> this.onScrollTouch(v, event));
        //监听滚动变化事件
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(view, v, scrollX, scrollY, oldScrollX, oldScrollY));
    }


    /**
     * Sets userScrolling on any ACTION_MOVE so that later scroll changes count as user-driven.
     * Nothing here clears the flag; only an OffsetHolder event does, so a fling after the finger
     * lifts still counts. Returning false lets the scroll view handle the touch as usual.
     */
    private boolean onScrollTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                userScrolling = true;
                break;
        }
        return false;
    }

    /**
     * Runs on every scroll change of mScrollView. It first posts the scroll position. Then, only
     * during user scrolling, it posts the current section index. Finally it moves the banner video
     * into or out of the small floating window.
     */
    private void onScrollChanged(View root, NestedScrollView v, int x, int y, int ox, int oy) {
        // Overscroll can report a negative Y; subscribers receive 0 instead.
        scrollEvent.value = y < 0 ? 0 : y;
        EventBus.getDefault().post(scrollEvent);
        // 用户主动滑动时，通知顶部悬浮tag切换到当前区块
        if (userScrolling) {
            // Scans from the last section back to the first, so the deepest section whose top,
            // minus 56dp, lies above y wins. For example, with 56dp = 168 px, section tops 0,
            // 1200, 2500 and 4000, and y = 1500: index 3 needs y > 3832 (no), index 2 needs y >
            // 2332 (no), index 1 needs y > 1032 (yes). So SizeHolder(1) is posted and the loop
            // stops.
            for (int i = 3; i >= 0; i--) {
                if (y > sectionViews.get(i).getTop() - DensityUtils.dp2px(56.0F)) {
                    EventBus.getDefault().post(new SizeHolder(i));
                    break;
                }
            }
        }

        // The player is looked up only while none is cached and the banner's ViewPager2 has a
        // child. If the first page has no player view, the lookup repeats on later scrolls.
        if (videoPlayer == null && mBanner.getViewPager2().getChildCount() > 0) {
            View child = mBanner.getViewPager2().getChildAt(0);
            videoPlayer = child.findViewById(R.id.player);
            if (videoPlayer != null) {
                videoPlayer.setVideoAllCallBack(this);
            }
        }
        // Nothing is done while there is no player or it is fullscreen, so the small-window logic
        // never runs from fullscreen.
        if (videoPlayer == null || videoPlayer.isIfCurrentIsFullscreen()) {
            return;
        }
        if (y >= 0) {
            // 2: 正在播放
            if (videoPlayer.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING) {
                // The small window opens once the scroll offset is greater than the player's own
                // height. Scrolling back to that height or less takes the else branch, which hides
                // it again.
                if (y > videoPlayer.getHeight()) {
                    // 仅显示一次
                    if (!smallVideoShown) {
                        smallVideoShown = true;
                        int dip100 = CommonUtil.dip2px(getActivity(), 100);
                        int wight;
                        int height;
                        int videoWidth = videoPlayer.getCurrentVideoWidth();
                        int videoHeight = videoPlayer.getCurrentVideoHeight();
                        // Sizes the window from the video's aspect ratio, with the shorter side
                        // fixed at 100dp. For example, if 100dp = 300 px, a 1920x1080 video gives
                        // 300*1920/1080 = 533 by 300, and a 720x1280 video gives 300 by 533. An
                        // unknown or zero size falls back to a 300 by 300 square, which also
                        // avoids dividing by zero.
                        if (videoWidth <= 0 || videoHeight <= 0) {
                            wight = dip100;
                            height = dip100;
                        } else if (videoWidth > videoHeight) {
                            wight = dip100 * videoWidth / videoHeight;
                            height = dip100;
                        } else {
                            wight = dip100;
                            height = dip100 * videoHeight / videoWidth;
                        }
                        // showSmallVideo returns the floating player. The following lines shrink
                        // its start button to 30dp, hide its back button, and move it 60dp from
                        // the top and 15dp further left than the left margin it was given.
                        GSYBaseVideoPlayer small = videoPlayer.showSmallVideo(new Point(wight, height), true, true);

                        // The cast relies on the start button sitting in a RelativeLayout, and the
                        // later cast relies on the small player sitting in a FrameLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) small.getStartButton().getLayoutParams();
                        layoutParams.height = layoutParams.width = DensityUtils.dp2px(30.0F);
                        small.getStartButton().setLayoutParams(layoutParams);

                        small.getBackButton().setVisibility(View.GONE);
                        FrameLayout.LayoutParams fl_layoutParams = (FrameLayout.LayoutParams) small.getLayoutParams();
                        fl_layoutParams.topMargin = DensityUtils.dp2px(60.0F);
                        fl_layoutParams.leftMargin -= DensityUtils.dp2px(15.0F);
                        small.setLayoutParams(fl_layoutParams);
                    }
                } else {
                    // The flag is cleared at once so later scroll events do not queue more hides.
                    // hideSmallVideo itself runs 50 ms later through root's message queue.
                    if (smallVideoShown) {
                        smallVideoShown = false;
                        root.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoPlayer.hideSmallVideo();
                            }
                        }, 50);
                    }
                }
            }
        }
    }


    /**
     * fling(0) replaces any fling in progress with a zero-velocity one, so the scroll view's own
     * momentum does not carry on into smoothScrollTo.
     */
    private void scrollToOffset(int offset) {
        mScrollView.fling(0);
        mScrollView.smoothScrollTo(0, offset);
    }


    /**
     * Must be called when the holder is no longer used. Unregistering stops EventBus from holding
     * and calling this holder, and unbinding clears the bound view fields.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    /**
     * Keeps smallVideoShown in step when the player closes its small window by itself. Without
     * this, the next scroll past the player would not open the window again.
     */
    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        smallVideoShown = false;
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onComplete(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }


    /**
     * The onEventMainThread name makes this greenrobot EventBus subscriber run on the main thread.
     * event.offset must be a valid sectionViews index (0 to 3), or get throws
     * IndexOutOfBoundsException.
     */
    public void onEventMainThread(OffsetHolder event) {
        // Clearing the flag means the programmatic scroll does not post SizeHolder section changes
        // back, until the next finger drag sets it again.
        userScrolling = false;
        // Stops 56dp above the section top, the same 56dp margin onScrollChanged uses to pick a
        // section, so arriving here selects this same index.
        int scrollDistance = sectionViews.get(event.offset).getTop() - DensityUtils.dp2px(56.0F);
        mPictureView.setFocusable(false);
        mDeliveryPictureView.setFocusable(false);
        mGuessLikeRecyclerview.setFocusable(false);
        // The scroll is posted so it runs after the queued work on the view's message queue,
        // including the focus changes made just above.
        mScrollView.post(() -> scrollToOffset(scrollDistance));
    }
}
