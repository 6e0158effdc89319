/*
 * Copies view references out of an inflated product item layout into the fields of a
 * ProductItemViewHolder, and clears them again on unbind. The constructor does every lookup once.
 * Most lookups go through the library's optional lookup, so an id missing from a given layout
 * leaves its field null instead of failing. That lets one holder work with layouts that carry
 * different subsets of these views. The instance keeps the target only between construction and
 * unbind, and unbind may run only once.
 */
package com.biz.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.DelayReturnTagView;
import com.biz.widget.NumberView;
import com.biz.widget.SpecView;
import com.sytelio.b2c.R;

/**
 * Holds the bound holder until unbind; a null here marks the bindings as already cleared.
 */
public class ProductItemViewHolder_ViewBinding implements Unbinder {
    private ProductItemViewHolder target;

    /**
     * Must run on the UI thread with source as the item's root view. Each optional lookup searches
     * the subtree of source by id and casts the result to the listed type. The quoted field text
     * only appears in the library's error message when a found view has the wrong type.
     */
    @UiThread
    public ProductItemViewHolder_ViewBinding(ProductItemViewHolder target, View source) {
        this.target = target;

        target.tvDeliveryTime = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tvDeliveryTime'", TextView.class);
        // This id comes from the library's own R class rather than the app's, so the layout must
        // use that id for the icon view.
        target.icon = Utils.findOptionalViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
        target.textName = Utils.findOptionalViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        // Plain findViewById does no type check and also yields null when the id is absent; the
        // same applies to imageAdd, ivSpecification, stockView, checkLayout and layoutGiveBack
        // below.
        target.layoutSubtitle = source.findViewById(R.id.layout_subtitle);
        target.tvIceTag = Utils.findOptionalViewAsType(source, R.id.tv_ice_tag, "field 'tvIceTag'", TextView.class);
        target.tvSubtitle = Utils.findOptionalViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tagView = Utils.findOptionalViewAsType(source, R.id.tag_view, "field 'tagView'", TextView.class);
        target.delayReturnTagView = Utils.findOptionalViewAsType(source, R.id.tv_delay_return, "field 'delayReturnTagView'", DelayReturnTagView.class);
        target.textTime = Utils.findOptionalViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.textPrice = Utils.findOptionalViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
        target.textVipPrice = Utils.findOptionalViewAsType(source, R.id.tv_vip_price, "field 'textVipPrice'", TextView.class);
        target.ivVipIcon = Utils.findOptionalViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", AppCompatImageView.class);
        target.icMemberIcon = Utils.findOptionalViewAsType(source, R.id.iv_member_icon, "field 'icMemberIcon'", AppCompatImageView.class);
        target.textWalletPrefix = Utils.findOptionalViewAsType(source, R.id.text_e_wallet_prefix, "field 'textWalletPrefix'", TextView.class);
        target.textEwallet = Utils.findOptionalViewAsType(source, R.id.text_e_wallet, "field 'textEwallet'", TextView.class);
        target.textMarketPrice = Utils.findOptionalViewAsType(source, R.id.tv_old_price, "field 'textMarketPrice'", TextView.class);
        // radio_button1 feeds perX and radio_button2 feeds perP, so swapping those ids in a layout
        // swaps which field each button lands in.
        target.perX = Utils.findOptionalViewAsType(source, R.id.radio_button1, "field 'perX'", RadioButton.class);
        target.perP = Utils.findOptionalViewAsType(source, R.id.radio_button2, "field 'perP'", RadioButton.class);
        target.specView = Utils.findOptionalViewAsType(source, R.id.spec_group, "field 'specView'", SpecView.class);
        target.tvColdDesc = Utils.findOptionalViewAsType(source, R.id.tv_cold_desc, "field 'tvColdDesc'", TextView.class);
        target.tvSpec = Utils.findOptionalViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
        target.numberView = Utils.findOptionalViewAsType(source, R.id.number_view, "field 'numberView'", NumberView.class);
        target.imageAdd = source.findViewById(R.id.image_add);
        target.ivSpecification = source.findViewById(R.id.iv_specification);
        target.cartView = Utils.findOptionalViewAsType(source, R.id.cart_view, "field 'cartView'", AppCompatImageView.class);
        target.stockView = source.findViewById(R.id.layout_stock_exhausted);
        target.textStock = Utils.findOptionalViewAsType(source, R.id.text_stock_exhausted, "field 'textStock'", TextView.class);
        target.checkBox = Utils.findOptionalViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.checkLayout = source.findViewById(R.id.layout_check);
        target.tvSurplusCount = Utils.findOptionalViewAsType(source, R.id.tv_surplus_count, "field 'tvSurplusCount'", TextView.class);
        target.checkBoxCollect = Utils.findOptionalViewAsType(source, R.id.checkbox_collect, "field 'checkBoxCollect'", AppCompatCheckBox.class);
        target.tvIntegralDeduct = Utils.findOptionalViewAsType(source, R.id.tv_integral_deduct, "field 'tvIntegralDeduct'", TextView.class);
        target.tvStockDesc = Utils.findOptionalViewAsType(source, R.id.tv_stock_desc, "field 'tvStockDesc'", TextView.class);
        target.tvMemberPrice = Utils.findOptionalViewAsType(source, R.id.tv_member_price, "field 'tvMemberPrice'", TextView.class);
        target.ivMemberPriceIcon = Utils.findOptionalViewAsType(source, R.id.iv_member_price_icon, "field 'ivMemberPriceIcon'", AppCompatImageView.class);
        target.layoutGiveBack = source.findViewById(R.id.layout_give_back);
        target.tvMemberType = Utils.findOptionalViewAsType(source, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
        target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvGiveBackPrice = Utils.findOptionalViewAsType(source, R.id.tv_give_back_price, "field 'tvGiveBackPrice'", TextView.class);
    }

    /**
     * Reads and clears the stored target before touching any field, so a second call finds null
     * and throws IllegalStateException instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProductItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here so the holder stops referencing
        // views; a field added to the constructor needs a matching line in this list.
        target.tvDeliveryTime = null;
        target.icon = null;
        target.textName = null;
        target.layoutSubtitle = null;
        target.tvIceTag = null;
        target.tvSubtitle = null;
        target.tagView = null;
        target.delayReturnTagView = null;
        target.textTime = null;
        target.textPrice = null;
        target.textVipPrice = null;
        target.ivVipIcon = null;
        target.icMemberIcon = null;
        target.textWalletPrefix = null;
        target.textEwallet = null;
        target.textMarketPrice = null;
        target.perX = null;
        target.perP = null;
        target.specView = null;
        target.tvColdDesc = null;
        target.tvSpec = null;
        target.numberView = null;
        target.imageAdd = null;
        target.ivSpecification = null;
        target.cartView = null;
        target.stockView = null;
        target.textStock = null;
        target.checkBox = null;
        target.checkLayout = null;
        target.tvSurplusCount = null;
        target.checkBoxCollect = null;
        target.tvIntegralDeduct = null;
        target.tvStockDesc = null;
        target.tvMemberPrice = null;
        target.ivMemberPriceIcon = null;
        target.layoutGiveBack = null;
        target.tvMemberType = null;
        target.tvDesc = null;
        target.tvGiveBackPrice = null;
    }
}
