/*
 * Shows an overlay in which the shopper picks discounted items for an order preview, enforces a
 * cap on how many units may be picked, and hands the picks back to the shared view model. onAttach
 * fills the state: the view model, the group of type 2 from it, the cap, the two amounts and the
 * item list taken from the arguments. onActivityCreated then builds the tip text and the list from
 * that state, so it must run after onAttach. The nested adapter keeps each item's selected flag
 * and quantity in step with its checkbox and number view, checking the running total against
 * maxSelectable. Buy, close, cancel and a tap on the root all end in onBackPressed, which animates
 * the content out and removes the fragment.
 */
package com.biz.ui.order.preview.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BackPressHandler;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * As a BackPressHandler, onBackPressed always returns true and removes this fragment itself.
 */
public class PreviewExchangeFragment extends BaseLiveDataFragment<BasePreviewViewModel>
        implements BackPressHandler {
    /**
     * Made visible with the entry animation on activity creation, and hidden and animated out in
     * onBackPressed.
     */
    @BindView(com.biz.http.R.id.content)
    protected View mContentView;
    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(R.id.btn_cancel)
    View mBtnCancel;
    @BindView(R.id.btn_buy)
    View mBtnBuy;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Both animations are loaded in onActivityCreated and stay null before it runs.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    Unbinder unbinder;
    /**
     * Stays null when there are no items, which is why onBuyClick checks it before reading the
     * data.
     */
    SelectableGiftsAdapter giftsAdapter;

    /**
     * The view model group found by type 2 in onAttach; onBuyClick stores the picked items on it.
     */
    PreviewOrderInfo giftSelector;

    /** 最多可选择多少件商品 */
    int maxSelectable = 0;
    /** 可选择特惠商品所需的订单金额 */
    long orderAmount = 0;
    /** 还需购买多少金额才能选择兑换商品 */
    long amountToReach = 0;
    /** 可选的兑换商品列表 */
    List<CartItemEntity> cartItems;
    /** 传入的原始商品列表 */
    List<CartItemEntity> rawCartItems;

    /**
     * Runs after onAttach and onCreateView, so the bound views, viewModel and the argument fields
     * are all set before the tip and the list are built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inAnimation = AnimationUtils.loadAnimation(
                getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(getActivity(),
                com.biz.http.R.anim.translate_out_from_top);

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The view is shown before the entry animation starts, so the animation has a visible view
        // to run on.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(inAnimation);

        // A tap on the root view dismisses just as the close and cancel buttons do.
        getView().setOnClickListener(this::onRootClick);
        ViewClicks.clicks(mImgClose)
                .subscribe(this::onCloseIconClick);
        ViewClicks.clicks(mBtnCancel)
                .subscribe(this::onCancelClick);
        ViewClicks.clicks(mBtnBuy)
                .subscribe(this::onBuyClick);

        bindTipText();
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is obtained first because giftSelector is looked up from it on the next
        // line.
        viewModel = initViewModel(BasePreviewViewModel.class,
                BasePreviewViewModel.class.getCanonicalName(), false);
        giftSelector = viewModel.findGroupByType(2);
        if (getArguments() != null) {
            // Missing keys default to 0. A maxSelectable of 0 switches the tip to the amount
            // message and disables every row.
            maxSelectable = getArguments().getInt("KEY_KEY1", 0);
            orderAmount = getArguments().getLong("KEY_KEY2", 0);
            amountToReach = getArguments().getLong("KEY_KEY3", 0);
            // This is null when the key is absent.
            rawCartItems = getArguments().getParcelableArrayList("KEY_INFO");
            // If toCartItems throws, the trace is printed and cartItems stays null. No adapter is
            // then created, and Buy submits an empty list.
            try {
                cartItems = new ArrayList<>(rawCartItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides and animates out the content, then removes this fragment with alpha_out as its exit
     * animation. commitAllowingStateLoss lets the removal go through even after the activity has
     * saved its state.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(outAnimation);
        getBaseActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_exchange_layout, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null again.
        unbinder.unbind();
    }

    private void initRecyclerView() {
        // The list only gets an adapter when there is at least one item.
        if (cartItems != null && cartItems.size() > 0) {
            giftsAdapter = new SelectableGiftsAdapter();

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(giftsAdapter);
            giftsAdapter.setNewData(cartItems);
        }
    }

    /**
     * tvDesc is hidden when purchaseContent is null or empty. The tip takes one of two forms. When
     * maxSelectable is positive, for example 3, it is built from the pieces 以下商品最多可选择, 3 and
     * 件，特惠商品数量有限买到即省. Otherwise it names orderAmount and amountToReach, each run through
     * PriceFormatter.formatPrice between fixed phrases. Each piece is paired with its own colour
     * resource.
     */
    private void bindTipText() {
        if (TextUtils.isEmpty(viewModel.purchaseContent)) tvDesc.setVisibility(View.GONE);
        else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(viewModel.purchaseContent);
        }
        SimplifySpanBuild starSpan = new SimplifySpanBuild();

        if (maxSelectable > 0) {
            starSpan.append(new SpecialTextUnit("以下商品最多可选择", getColor(R.color.color_999999)))
                    .append(new SpecialTextUnit(String.valueOf(maxSelectable), getColor(com.biz.http.R.color.color_ff4545)))
                    .append(new SpecialTextUnit("件，特惠商品数量有限买到即省", getColor(R.color.color_999999)));
        } else {
            starSpan.append(new SpecialTextUnit("订单金额满", getColor(R.color.color_999999)))
                    .append(new SpecialTextUnit(PriceFormatter.formatPrice(orderAmount), getColor(R.color.color_ffa12c)))
                    .append(new SpecialTextUnit("元就可以选择特惠专享商品，还差", getColor(R.color.color_999999)))
                    .append(new SpecialTextUnit(PriceFormatter.formatPrice(amountToReach), getColor(com.biz.http.R.color.color_ff4545)))
                    .append(new SpecialTextUnit("元", getColor(R.color.color_999999)));
        }
        starSpan.append("");

        tvTip.setText(starSpan.build());
    }

    /**
     * The root, close and cancel handlers all share the onBackPressed dismissal path.
     */
    private void onRootClick(View v) {
        onBackPressed();
    }

    private void onCloseIconClick(Object o) {
        onBackPressed();
    }

    private void onCancelClick(Object o) {
        onBackPressed();
    }

    /**
     * Only items whose selected flag is set are submitted. With no adapter or no data, an empty
     * list is stored on giftSelector.
     */
    private void onBuyClick(Object o) {
        // 当前选中的
        ArrayList<CartItemEntity> selectedItems = ListUtils.newArrayList();
        if (giftsAdapter != null && giftsAdapter.getData().size() > 0) {
            for (CartItemEntity item : giftsAdapter.getData()) {
                if (item.selected) {
                    selectedItems.add(item);
                }
            }
        }

        // The picks are stored on the group before viewModel.onActivityAttached receives the
        // activity. The panel is dismissed last.
        giftSelector.setPurchaseItems(selectedItems);
        setProgressVisible(true);
        viewModel.onActivityAttached(getBaseActivity());
        onBackPressed();
    }

    /**
     * Adds the price views that this layout carries. It also assigns the inherited checkBox from
     * R.id.check_box, so the adapter can tag and toggle it.
     */
    public static class GiftsItemViewHolder extends ProductItemViewHolder {
        public TextView originalPriceView;
        public TextView perBottleView;
        public TextView purchasePriceView;
        public TextView pricePrefixView;
        public TextView memberPriceView;

        public GiftsItemViewHolder(View itemView) {
            super(itemView);
            originalPriceView = itemView.findViewById(R.id.text_original_price);
            checkBox = itemView.findViewById(R.id.check_box);
            perBottleView = itemView.findViewById(R.id.text_per_bottle);
            purchasePriceView = itemView.findViewById(R.id.tv_purchase_price);
            pricePrefixView = itemView.findViewById(R.id.tv_price_prefix);
            memberPriceView = itemView.findViewById(R.id.tv_member_price);
        }
    }

    /**
     * A non-static inner class, because it reads the fragment's cartItems and maxSelectable
     * directly.
     */
    class SelectableGiftsAdapter
            extends BaseQuickAdapter<CartItemEntity, GiftsItemViewHolder> {

        public SelectableGiftsAdapter() {
            super(R.layout.item_product_item_can_select_layout6);
        }

        /** 当前已选的商品总件数 */
        private int selectedQuantity() {
            // Adds up the quantities of selected items in cartItems only. For example, selected
            // items with quantities 2 and 1, plus an unselected item holding 5, give 3.
            int quantity = 0;
            if (cartItems != null) {
                for (CartItemEntity item : cartItems) {
                    if (item.selected) {
                        quantity += item.quantity;
                    }
                }
            }
            return quantity;
        }

        /**
         * The item is read from the checkbox tag set in convert. A new selection is refused when
         * the current total already equals or exceeds maxSelectable, for example a total of 2 with
         * a cap of 2. The click has already toggled the box, so it is unchecked again and a toast
         * shows 最多可选2件.
         */
        private void onCheckClick(GiftsItemViewHolder holder, View view) {
            CartItemEntity item = (CartItemEntity) view.getTag();
            if (!item.selected) {// 准备选中
                if (selectedQuantity() >= maxSelectable) {// 已达可选数量上限
                    holder.checkBox.setChecked(false);

                    ToastUtils.showLong(getActivity(), "最多可选" + maxSelectable + "件");
                    return;
                }
            }

            // A newly selected item starts at quantity 1, read back from the number view.
            // Deselecting only sets the view to 0; the stale quantity no longer counts because
            // selectedQuantity skips unselected items.
            item.selected = !item.selected;
            if (!item.selected) {
                holder.numberView.setNumber(0);
            } else {
                holder.numberView.setNumber(1);
                item.quantity = holder.numberView.getNumber();
            }
        }

        private void onQuantityChanged(CartItemEntity item,
                                       GiftsItemViewHolder holder,
                                       int number) {
            // Numbers above stockQuantity are refused: the view is reset to the stored quantity
            // and a stock toast is shown.
            if (number <= item.stockQuantity) {
                // 已选数量已达可选上限
                if ((selectedQuantity() >= maxSelectable)) {
                    // 当前改变数量是增加数量
                    if (number > item.quantity) {
                        holder.numberView.setNumber(item.quantity);
                        ToastUtils.showLong(getActivity(), "最多可选" + maxSelectable + "件");
                        return;
                    }
                }
                item.quantity = number;

                // 选中
                if (number > 0) {
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.performClick();
                    }
                } else {// 未选中
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.performClick();
                    }
                }
            } else {
                holder.numberView.setNumber(item.quantity);
                ToastUtils.showLong(holder.getActivity(), "该商品库存不足");
            }
        }

        /**
         * Sets the name and the formatted price, and tags the row with its item. The image is
         * loaded with Glide from ImageUrls.getImageUrl(item.logo).
         */
        public void bindItem(GiftsItemViewHolder holder, CartItemEntity item) {
            holder.setText(holder.textName, item.productName);
            holder.setText(holder.textPrice, PriceFormatter.formatPrice(item.price));
            holder.itemView.setTag(item);
            Glide.with(holder.icon)
                    .load(ImageUrls.getImageUrl(item.logo))
                    .apply(RequestOptions.fitCenterTransform()
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(holder.icon);
        }

        /**
         * Runs for each row as it is bound. Because holders are reused, every colour, enabled
         * state and listener is set again on both branches below.
         */
        @Override
        protected void convert(GiftsItemViewHolder holder, CartItemEntity item) {
            // 绑定基本信息
            bindItem(holder, item);

            // 原价
            if (holder.originalPriceView != null) {
                holder.originalPriceView.setText(PriceFormatter.formatPrice(item.marketPrice));
            }

            // 剩余数量
            if (holder.tvSurplusCount != null) {
                holder.tvSurplusCount.setVisibility(View.VISIBLE);
                holder.tvSurplusCount.setText(String.format("剩余：%d", item.stockQuantity));
            }

            if (holder.checkLayout != null) {// 整行点击选择
                // A tap on the whole row is forwarded to the checkbox, so it goes through the same
                // limit checks in onCheckClick.
                ViewClicks.clicks(holder.checkLayout)
                        .subscribe(o -> holder.checkBox.performClick());
            }

            if (holder.checkBox != null) {
                // onCheckClick reads this tag back to find the row's item.
                holder.checkBox.setTag(item);
                holder.checkBox.setChecked(item.selected);
                holder.checkBox.setOnClickListener(v -> onCheckClick(holder, v));

            }

            holder.itemView.setOnClickListener(v -> {
                // 空监听，消费条目点击
            });

            // 设置数量
            if (item.selected) {
                // A selected item shows its quantity, and any other item shows 0, which matches
                // how selectedQuantity counts.
                holder.numberView.setNumber(item.quantity);
            } else {
                holder.numberView.setNumber(0);
            }

            // The listener captures the item and holder of this bind, so later changes update this
            // item.
            holder.numberView.attachListener(number -> {
                onQuantityChanged(item, holder, number);
            }, false);

            // 库存没有
            if (item.stockQuantity == 0) {
                if (holder.stockView != null) holder.stockView.setVisibility(View.VISIBLE);

                // 商品名称、剩余数量
                holder.textName.setTextColor(getColor(R.color.color_999999));
                holder.tvSurplusCount.setTextColor(getColor(R.color.color_999999));

                // 价格
                holder.textPrice.setTextColor(getColor(R.color.color_999999));
                holder.setTextColor(R.id.text_per_bottle, getColor(R.color.color_999999));

                holder.purchasePriceView.setTextColor(getColor(R.color.color_999999));
                holder.pricePrefixView.setTextColor(getColor(R.color.color_999999));
                holder.memberPriceView.setTextColor(getColor(R.color.color_999999));
                holder.originalPriceView.setTextColor(getColor(R.color.color_999999));

                // 选项
                holder.checkBox.setEnabled(false);
                holder.numberView.setEnabled(false);
            } else {
                if (holder.stockView != null) {
                    holder.stockView.setVisibility(View.GONE);
                }

                // 商品名称、剩余数量
                holder.textName.setTextColor(getColor(com.biz.http.R.color.color_333333));
                holder.tvSurplusCount.setTextColor(getColor(R.color.color_999999));

                // 价格
                holder.textPrice.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                holder.setTextColor(R.id.text_per_bottle, getColor(com.biz.http.R.color.color_333333));

                holder.purchasePriceView.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                holder.pricePrefixView.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                holder.memberPriceView.setTextColor(getColor(com.biz.http.R.color.color_333333));
                holder.originalPriceView.setTextColor(getColor(com.biz.http.R.color.color_333333));

                // 选项
                holder.checkBox.setEnabled(true);
                holder.numberView.setEnabled(true);
            }

            // A cap of 0 disables every row. This is applied after the stock branch, so it
            // overrides the enabling done there.
            if (maxSelectable == 0) {
                holder.checkBox.setEnabled(false);
                holder.numberView.setEnabled(false);
            }

            // 不显示每件
            holder.perBottleView.setVisibility(View.GONE);
        }
    }


}
