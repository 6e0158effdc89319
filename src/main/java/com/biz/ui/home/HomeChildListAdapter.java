/*
 * Builds the legacy home page list from one HomeIndexEntity. updateHomeIndex turns each non-empty
 * section of the entity into a ProductGroupItem, and the item type of that item picks both the
 * layout and the view holder class. The constructor registers the type-to-layout pairs in
 * layoutIds, onCreateDefViewHolder reads them to inflate the matching holder, and convert casts
 * the holder back and binds it from the shared homeIndex or from the item's own products. The cart
 * model reaches the promotion and recommendation rows only if setCartViewModel ran before binding.
 * The single recommendation row from setRecommendProducts is kept and re-appended on every later
 * rebuild.
 */
package com.biz.ui.home;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.util.ListUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class HomeChildListAdapter extends BaseMultiItemQuickAdapter<ProductGroupItem, BaseViewHolder> {

    /**
     * Type-to-layout map filled by addItemType and read by getLayoutId; it has no initializer, so
     * it is created on the first addItemType call.
     */
    private SparseArray<Integer> layoutIds;

    private CartViewModel cartViewModel;

    private HomeIndexEntity homeIndex;

    /**
     * The one recommendation row, kept across updateHomeIndex rebuilds; null until
     * setRecommendProducts runs.
     */
    private ProductGroupItem recommendItem;

    public HomeChildListAdapter() {
        super(ListUtils.newArrayList());

        addItemType(10, R.layout.item_home_icon_layout);

        addItemType(50, R.layout.item_home_gridview_layout);
        addItemType(35, R.layout.item_home_gridview_layout);
        addItemType(24, R.layout.item_guess_like_layout);

        addItemType(20, R.layout.item_guess_like_layout);

        addItemType(61, R.layout.item_home_banner_layout);
        addItemType(62, R.layout.item_home_loop_layout);

    }

    /**
     * Returns the layout registered for the type, or -404 when the type is not in layoutIds;
     * unregistered types take the superclass branch in onCreateDefViewHolder, so that fallback is
     * never inflated there.
     */
    private int getLayoutId(int type) {
        return layoutIds.get(type, -404);
    }

    /**
     * Does not call the superclass registration, so for these types the layout comes only from
     * layoutIds through onCreateDefViewHolder.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) layoutIds = new SparseArray<>();
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductGroupItem item) {
        int itemType = item.getItemType();

        // Each case casts to the holder class that onCreateDefViewHolder builds for the same type;
        // changing one side without the other makes the cast throw ClassCastException.
        switch (itemType) {
            case 10:
                HomeIconSingleViewHolder iconSingleViewHolder = (HomeIconSingleViewHolder) helper;
                break;

            case 61:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) helper;
                break;
            case 50:
                AdvertiseGridViewHolder specialGridViewHolder = (AdvertiseGridViewHolder) helper;
                break;
            case 35:
                AdvertiseThreeColumnViewHolder threeColumnViewHolder = (AdvertiseThreeColumnViewHolder) helper;
                if (homeIndex != null) {
                    threeColumnViewHolder.bind(homeIndex.nineAdv);
                }
                break;
            case 24:
                PromoViewHolder promoViewHolder = (PromoViewHolder) helper;
                if (homeIndex != null) {
                    promoViewHolder.bind(homeIndex.pagePromotions, cartViewModel, "");
                }
                break;
            case 20:
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) helper;
                // Recommendation products come from the row itself, as stored by
                // setRecommendProducts, not from homeIndex.
                if (item.products != null) {
                    recommendViewHolder.bind(item.products, cartViewModel);
                }
                break;
            case 62:
                LoopViewHolder loopViewHolder = (LoopViewHolder) helper;
                if (homeIndex != null) {
                    loopViewHolder.bindNotices(homeIndex.letters);
                }
                break;
        }

    }

    /**
     * Inflates the layout registered for viewType and wraps it in the holder class convert expects
     * for that type; any other type gets the library's default holder.
     */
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
        } else {
            viewHolder = super.onCreateDefViewHolder(parent, viewType);
        }
        return viewHolder;
    }


    public void setCartViewModel(CartViewModel cartViewModel) {
        this.cartViewModel = cartViewModel;
    }

    /**
     * Replaces the whole list with rows in a fixed order: icon row first when showTop is false,
     * then banner and grid, then the icon row when showTop is true, then notices, three-column
     * ads, promotions, and the kept recommendation row last. Example: fullAdv set, solidAdv with 2
     * entries, empty buttons, showTop true gives types [61, 10]. A null homeIndex yields an empty
     * list, which also hides the recommendation row although recommendItem is still kept.
     */
    public void updateHomeIndex(HomeIndexEntity homeIndex, boolean showTop) {
        this.homeIndex = homeIndex;
        List<ProductGroupItem> items = ListUtils.newArrayList();

        if (this.homeIndex != null) {

            // Together with the showTop check further down, this ensures at most one icon row,
            // placed either first or after the grid.
            if (this.homeIndex.fullAdv != null && !showTop) {
                items.add(new ProductGroupItem(10));
            }

            if (homeIndex.solidAdv != null && homeIndex.solidAdv.size() > 0) {
                items.add(new ProductGroupItem(61));
            }

            if (homeIndex.buttons != null && homeIndex.buttons.size() > 0) {
                items.add(new ProductGroupItem(50));
            }

            if (this.homeIndex.fullAdv != null && showTop) {
                items.add(new ProductGroupItem(10));
            }

            if (homeIndex.letters != null && homeIndex.letters.lettersContent != null && homeIndex.letters.lettersContent.size() > 0) {
                items.add(new ProductGroupItem(62));
            }

            if (homeIndex.nineAdv != null && homeIndex.nineAdv.size() > 0) {
                items.add(new ProductGroupItem(35));
            }

            if (homeIndex.pagePromotions != null && homeIndex.pagePromotions.size() > 0) {
                items.add(new ProductGroupItem(24));
            }
            if (recommendItem != null) {
                items.add(recommendItem);
            }

        }
        setNewData(items);
    }

    /**
     * Removes the previous recommendation row from the live data list, then appends a new type-20
     * row holding this products reference and redraws everything. A null products list still adds
     * the row, but convert then binds nothing.
     */
    public void setRecommendProducts(List<ProductEntity> products) {
        if (recommendItem != null) {
            getData().remove(recommendItem);
            recommendItem = null;
        }

        recommendItem = new ProductGroupItem(20);
        recommendItem.products = products;

        // Appended at the end, matching the last position updateHomeIndex gives this row.
        getData().add(recommendItem);

        notifyDataSetChanged();
    }
}
