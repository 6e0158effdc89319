/*
 * Turns the server's ordered program list in a HomeEntity into HomeLineItem rows, mapping each
 * program type string to an item type that selects layout, holder class and binding. The
 * constructor registers the type-to-layout pairs in layoutIds, onCreateDefViewHolder inflates and
 * builds the matching holder, and convert casts it back and binds it from the row's
 * HomeLineEntity. Delivery and seckill data from a separate HomeOtherEntity are copied into their
 * lines while updateHome builds the list, so setOtherEntity has to come first for those rows to be
 * filled at build time. As a ChildRecyclerProvider the adapter exposes the inner list of the
 * channel row's holder that convert bound last. setFragment has to run before that holder is
 * created, because the fragment is passed to it on construction.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseViewHolder;
import com.biz.event.StringHolder;
import com.biz.model.entity.home.HomeEntity;
import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.model.entity.home.HomeOtherEntity;
import com.biz.model.entity.home.PagePromotionEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.util.ListUtils;
import com.biz.widget.nesterecyclerview.ChildRecyclerView;
import com.biz.widget.nesterecyclerview.ChildRecyclerProvider;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeChildListNewAdapter extends BaseMultiItemQuickAdapter<HomeLineItem, BaseViewHolder> implements ChildRecyclerProvider {

    /**
     * Type-to-layout map, created on the first addItemType call and read through getLayoutId.
     */
    private SparseArray<Integer> layoutIds;

    private CartViewModel cartViewModel;

    /**
     * Holds the entity last passed to updateHome.
     */
    private HomeEntity home;

    /**
     * Source of the delivery and seckill sub-entities copied into lines by updateHome; null until
     * setOtherEntity runs.
     */
    private HomeOtherEntity otherEntity;

    /**
     * Holder of the channel row as last bound in convert; null until a channel row binds. Because
     * holders are recycled, it points to whichever holder bound a channel row most recently.
     */
    HomeChannelHolder channelHolder;

    /**
     * Index in the data list of the last "Channel" program seen by updateHome. It stays
     * Integer.MIN_VALUE until one is found and is not reset by a later update that has none; with
     * several channels it keeps the last one.
     */
    public int channelPosition = Integer.MIN_VALUE;

    /**
     * Gives the nested-scroll container the channel holder's current inner list, or null while no
     * channel row has been bound.
     */
    @Override
    public ChildRecyclerView getChildView() {
        if (channelHolder == null) {
            return null;
        }

        return channelHolder.getCurrentRecyclerView();
    }

    /**
     * Handed to each HomeChannelHolder when it is created; null if setFragment was not called
     * first.
     */
    private Fragment fragment;

    /**
     * Several types share a layout (24 and 20, 35 and 70), so the item type, not the layout,
     * decides the holder class in onCreateDefViewHolder.
     */
    public HomeChildListNewAdapter() {
        super(ListUtils.newArrayList());

        addItemType(10, R.layout.item_home_icon_layout);

        addItemType(50, R.layout.item_home_gridview_layout);
        addItemType(35, R.layout.item_home_multi_img_layout);
        addItemType(24, R.layout.item_guess_like_layout);

        addItemType(20, R.layout.item_guess_like_layout);

        addItemType(61, R.layout.item_home_banner_layout);
        addItemType(62, R.layout.item_home_loop_layout);
        addItemType(70, R.layout.item_home_multi_img_layout);
        addItemType(71, R.layout.item_home_horizon_recyclerview);
        addItemType(72, R.layout.item_home_title);
        addItemType(73, R.layout.item_home_space);
        addItemType(74, R.layout.item_home_delivery_trace_layout);
        addItemType(75, R.layout.item_home_seckill_layout);
        addItemType(76, R.layout.item_home_channel_layout);

    }

    /**
     * Returns the registered layout, or -404 for types not in layoutIds; such types go to the
     * superclass branch in onCreateDefViewHolder instead.
     */
    private int getLayoutId(int type) {
        return layoutIds.get(type, -404);
    }

    /**
     * Keeps the pair only in layoutIds and does not call the superclass, so onCreateDefViewHolder
     * is the only place these layouts are inflated.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) layoutIds = new SparseArray<>();
        layoutIds.put(type, layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeLineItem item) {
        int itemType = item.getItemType();
        // Each case casts to the class onCreateDefViewHolder built for the same type, so the two
        // switches must stay in step or the cast throws.
        switch (itemType) {
            case 10:
                HomeIconSingleViewHolder iconSingleViewHolder = (HomeIconSingleViewHolder) helper;
                if (item.homeLine != null) {
                    iconSingleViewHolder.bindLine(item.homeLine);
                }
                break;
            case 61:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) helper;
                if (item.homeLine != null) {
                    bannerViewHolder.bindBanner(item.homeLine);
                }
                break;
            case 50:
                AdvertiseGridViewHolder specialGridViewHolder = (AdvertiseGridViewHolder) helper;
                if (item.homeLine != null) {
                    specialGridViewHolder.bind(item.homeLine.getAdvertisements(), item.homeLine.getNavigationImgUrl(), item.homeLine.getNavFontColor(), item.homeLine.getName());
                }
                break;
            case 35:
                AdvertiseThreeColumnViewHolder threeColumnViewHolder = (AdvertiseThreeColumnViewHolder) helper;
                if (item.homeLine != null) {
                    threeColumnViewHolder.bind(item.homeLine.getAdvertisements());
                }
                break;
            case 24:
                PromoViewHolder promoViewHolder = (PromoViewHolder) helper;
                // PromoViewHolder takes a list of promotions, so one line is wrapped as a
                // one-element list: the first advertisement becomes the banner, with the line's
                // products and ratio. Example: a line with 3 advertisements shows only the first
                // as its banner.
                if (item.homeLine != null && item.homeLine.getAdvertisements() != null && item.homeLine.getAdvertisements().size()>0) {
                    PagePromotionEntity pagePromotionEntity = new PagePromotionEntity();
                    pagePromotionEntity.banner = item.homeLine.getAdvertisements().get(0);
                    pagePromotionEntity.productListRestVos = item.homeLine.getProductListRestVos();
                    pagePromotionEntity.ratio = item.homeLine.getRatio();

                    List<PagePromotionEntity> pagePromotionEntities = ListUtils.newArrayList();

                    pagePromotionEntities.add(pagePromotionEntity);

                    promoViewHolder.bind(pagePromotionEntities, cartViewModel, item.homeLine.getName());
                }
                break;
            case 20:
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) helper;
                if (item.homeLine != null && item.homeLine.getProductListRestVos() != null) {
                    recommendViewHolder.bind(item.homeLine.getProductListRestVos(), cartViewModel);
                }
                break;
            case 62:
                LoopViewHolder loopViewHolder = (LoopViewHolder) helper;
                // Only lettersContent is copied into a fresh LetterEntity, which is the shape
                // bindNotices takes.
                if (item.homeLine != null&&item.homeLine.getLetters()!=null&&item.homeLine.getLetters().lettersContent!=null) {
                    HomeIndexEntity.LetterEntity letterEntity = new HomeIndexEntity.LetterEntity();
                    letterEntity.lettersContent = item.homeLine.getLetters().lettersContent;
                    loopViewHolder.bindNotices(letterEntity);
                }
                break;
            case 70:
                HomeLineViewHolder homeLineViewHolder = (HomeLineViewHolder) helper;
                if (item.homeLine != null&&item.homeLine.getAdvertisements()!=null) {
                    homeLineViewHolder.bind(item.homeLine);
                }
                break;
            case 71:
                HomeHorizonHolder horizonHolder = (HomeHorizonHolder) helper;
                if (item.homeLine != null&&item.homeLine.getAdvertisements()!=null) {
                    horizonHolder.bindAdvertises(item.homeLine.getAdvertisements());
                }
                break;
            case 72:
                HomeTitleViewHolder titleViewHolder = (HomeTitleViewHolder) helper;
                if (item.homeLine != null) {
                    titleViewHolder.bindData(item.homeLine);
                }
                break;
            case 73:
                // Spacer row: it only shows its layout and binds nothing.
                break;
            case 74:
                HomeDeliveryTraceViewHolder homeDeliveryTraceViewHolder = (HomeDeliveryTraceViewHolder) helper;
                // No null check here; rows built by updateHome always carry a non-null line
                // because its type was read while building.
                homeDeliveryTraceViewHolder.bindLine(item.homeLine);
                break;
            case 75:
                HomeSeckillHolder homeSeckillHolder = (HomeSeckillHolder) helper;
                homeSeckillHolder.bindData(item.homeLine);
                break;
            case 76:
                // Remembered so getChildView can reach this holder's inner list.
                channelHolder = (HomeChannelHolder) helper;
                channelHolder.bind(item.homeLine);
                break;
        }

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        int layoutId = getLayoutId(viewType);

        if (viewType == 50) {
            viewHolder = new AdvertiseGridViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 35) {
            viewHolder = new AdvertiseThreeColumnViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 10) {
            viewHolder = new HomeIconSingleViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 24) {
            viewHolder = new PromoViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 20) {
            viewHolder = new RecommendViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 61) {
            viewHolder = new BannerViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 62) {
            viewHolder = new LoopViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 70) {
            viewHolder = new HomeLineViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 71) {
            viewHolder = new HomeHorizonHolder(getItemView(layoutId, parent));
        } else if (viewType == 72) {
            viewHolder = new HomeTitleViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 73) {
            // The spacer type needs no behaviour, so the plain BaseViewHolder is enough.
            viewHolder = new BaseViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 74) {
            viewHolder = new HomeDeliveryTraceViewHolder(getItemView(layoutId, parent));
        } else if (viewType == 75) {
            viewHolder = new HomeSeckillHolder(getItemView(layoutId, parent));
        } else if (viewType == 76) {
            // Passes the fragment stored by setFragment, which may still be null at this point.
            viewHolder = new HomeChannelHolder(getItemView(layoutId, parent), fragment);
        } else {
            viewHolder = super.onCreateDefViewHolder(parent, viewType);
        }
        return viewHolder;
    }


    public void setCartViewModel(CartViewModel cartViewModel) {
        this.cartViewModel = cartViewModel;
    }

    /**
     * Walks the programs in server order and builds one row per known type string; blank and
     * unrecognised types are skipped because the switch has no default. setNewData then replaces
     * the whole list. Example: programs [SlideBanner, Interval, Channel] become types [10, 73, 76]
     * and set channelPosition to 2.
     */
    public void updateHome(HomeEntity home, boolean showTop) {

        this.home = home;
        List<HomeLineItem> items = ListUtils.newArrayList();


        if (this.home != null && this.home.getPrograms() != null) {
            for (HomeLineEntity homeLineEntity : this.home.getPrograms()) {

                // Skipping empty types also keeps a null string out of the switch, which would
                // throw NullPointerException.
                if (TextUtils.isEmpty(homeLineEntity.getType())) {
                    continue;
                }
                switch (homeLineEntity.getType()) {


                    case "SlideBanner":
                            //轮播图
                            HomeLineItem homeLineItem = new HomeLineItem(10, homeLineEntity);
                            items.add(homeLineItem);

                        break;
                    case "SlideAdvertisement":
                        HomeLineItem solidAdvLineItem = new HomeLineItem(61, homeLineEntity);
                        items.add(solidAdvLineItem);
                        // announce the navigation image URL
                        if (!TextUtils.isEmpty(homeLineEntity.getNavigationImgUrl())) {
                            // Posted synchronously while the list is being built, once for each
                            // SlideAdvertisement line with a non-empty URL on every updateHome
                            // call, so subscribers may receive it before setNewData.
                            EventBus.getDefault().post(new StringHolder(homeLineEntity.getNavigationImgUrl()));
                        }
                        break;
                    case "ImageNavigation":
                        //按钮列表
                        HomeLineItem buttonsLineItem = new HomeLineItem(50, homeLineEntity);
                        items.add(buttonsLineItem);
                        break;
                    case "CityLetters":
                        //公告
                        HomeLineItem notifyLineItem = new HomeLineItem(62, homeLineEntity);
                        items.add(notifyLineItem);
                        break;
                    case "ImageShowcase":
                        HomeLineItem brandsLineItem = new HomeLineItem(35, homeLineEntity);
                        items.add(brandsLineItem);
                        break;
                    case "ProductList":
                        //商品列表
                        HomeLineItem productListitem = new HomeLineItem(24, homeLineEntity);
                        items.add(productListitem);
                        break;
                    case "MultiProductList":
                        //猜您喜欢，推荐商品
                        HomeLineItem recommendLineItem = new HomeLineItem(20, homeLineEntity);
                        items.add(recommendLineItem);
                        break;
                    case "MultiImageElastic":
                        //多图弹性
                        HomeLineItem multiImgElastic = new HomeLineItem(70, homeLineEntity);
                        items.add(multiImgElastic);
                        break;
                    case "MultiImgSlidable":
                        //左右图
                        HomeLineItem horizonMultiImgLineItem = new HomeLineItem(71, homeLineEntity);
                        items.add(horizonMultiImgLineItem);
                        break;
                    case "MoreButtonConfig":
                        //标题
                        HomeLineItem title = new HomeLineItem(72, homeLineEntity);
                        items.add(title);
                        break;
                    case "Interval":
                        //间隔
                        HomeLineItem interval = new HomeLineItem(73, homeLineEntity);
                        items.add(interval);
                        break;
                    case "DeliveryTrajectory":
                        //配送轨迹
                        if (otherEntity != null) {
                            homeLineEntity.setHomeDeliveryEntity(otherEntity.programOrderVo);
                        }
                        HomeLineItem delivery = new HomeLineItem(74, homeLineEntity);
                        items.add(delivery);
                        break;
                    case "Seckill":
                        //秒杀
                        if(otherEntity!=null){
                            homeLineEntity.setHomeSecKillEntity(otherEntity.seckillPromotionVo);
                        }

                        HomeLineItem secKill = new HomeLineItem(75, homeLineEntity);
                        items.add(secKill);
                        break;
                    case "Channel":
                        //频道
                        HomeLineItem channel = new HomeLineItem(76, homeLineEntity);
                        items.add(channel);
                        // The row was just appended, so its index is size - 1.
                        channelPosition = items.size() - 1;
                        break;

                }
            }
        }
        setNewData(items);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only stores the entity for the next updateHome; rows that already exist are not patched
     * here.
     */
    public void setOtherEntity(HomeOtherEntity otherEntity) {

        this.otherEntity = otherEntity;
    }
}
