/*
 * Drives the payment way row of an order preview. updatePayType shows the view model's current way
 * as the row's subtitle and styles the row. It also turns the supported way ids into
 * PaymentTypeEntity objects carrying wallet and beer card balances. Tapping the row calls
 * openPayTypePage, which opens PreviewPayTypeFragment over the activity content with those
 * entities and the current way as its arguments.
 */
package com.biz.ui.order.preview.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DensityUtils;

public class PreviewPayViewHolder extends BaseViewHolder {

    @BindView(R.id.view_pay_type)
    public SettingsItemView viewPayType;

    @BindView(R.id.view_show_explain)
    public SettingsItemView viewShowExplain;

    /**
     * Taken from the hosting fragment at construction; supplies the current way, the supported
     * ways and the balances.
     */
    private PreviewSettings viewModel;

    private BasePreviewFragment fragment;

    public PreviewPayViewHolder(View view, BasePreviewFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
        this.viewModel = fragment.getViewModel();
    }

    /**
     * When the host's mode is 1002 and either delivery holder reports THRID_TRANSPORT, the deliver
     * entity is dropped from a copy of the list before the sheet opens; otherwise the list is
     * passed as given. Any exception while checking, such as missing delivery info, falls through
     * to the unfiltered path.
     */
    private void openPayTypePage(ArrayList<PaymentTypeEntity> entities, Object o) {
        boolean singleTransport = false;
        try {
            if (fragment.mode == 1002) {
                if (fragment.promotionContainer.deliveryHolder != null) {
                    singleTransport = "THRID_TRANSPORT".equals(fragment.promotionContainer.deliveryHolder.deliveryInfo.getDeliverType());
                }
                if (fragment.extraPromotionContainer.deliveryHolder != null) {
                    // The OR keeps a true already found in the first holder.
                    singleTransport = "THRID_TRANSPORT".equals(fragment.extraPromotionContainer.deliveryHolder.deliveryInfo.getDeliverType()) || singleTransport;
                }
            }
            if (singleTransport) {
                // A copy, so the list captured by the click handler keeps the deliver entity for
                // later taps.
                ArrayList<PaymentTypeEntity> list = new ArrayList<>(entities);
                PaymentTypeEntity entityToDelete = null;
                for (PaymentTypeEntity item : list) {
                    if (item.isDeliver()) {
                        // 第三方配送时不提供该支付方式
                        entityToDelete = item;
                    }
                }
                // Only the last deliver entity found is removed; with none found, remove(null)
                // changes nothing.
                list.remove(entityToDelete);

                PreviewPayTypeFragment payTypeFragment = new PreviewPayTypeFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelableArrayList("KEY_INFO", list);
                // KEY_TYPE preselects the current way in the sheet.
                arguments.putString("KEY_TYPE", viewModel.getPaymentWay());
                payTypeFragment.setArguments(arguments);
                // Added over android.R.id.content so the sheet covers the activity's content,
                // tagged with the fragment's class name.
                fragment.getBaseActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                        .add(android.R.id.content, payTypeFragment, PreviewPayTypeFragment.class.getName())
                        .commitAllowingStateLoss();
                return;
            }
        } catch (Exception ex) {
        }
        PreviewPayTypeFragment payTypeFragment = new PreviewPayTypeFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("KEY_INFO", entities);
        arguments.putString("KEY_TYPE", viewModel.getPaymentWay());
        payTypeFragment.setArguments(arguments);
        fragment.getBaseActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, payTypeFragment, PreviewPayTypeFragment.class.getName())
                .commitAllowingStateLoss();

    }

    public void updatePayType() {
        // Does nothing when the row view is not bound.
        if (viewPayType != null) {
            PaymentTypeEntity selectType = new PaymentTypeEntity(viewModel.getPaymentWay());
            // All online types and the e-card show the same generic online label; other ways show
            // their name only when the entity is effective, else an empty subtitle.
            if (selectType.isAlipay() || selectType.isWechaty() || selectType.isUnion() || selectType.isECard()) {
                viewPayType.setSubTitleText(R.string.text_pay_way_online);
            } else {
                viewPayType.setSubTitleText(selectType.isEffective() ? selectType.getPayName() : "");
            }
            // Fixed 50dp row with 12dp side padding and a 12dp arrow.
            viewPayType.layout.getLayoutParams().height = DensityUtils.dp2px(50);
            viewPayType.setLayoutPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(0), DensityUtils.dp2px(12), DensityUtils.dp2px(0));
            viewPayType.setTitleSize(12);
            viewPayType.setSubTitleColor(getColor(com.biz.http.R.color.color_111a2c));
            viewPayType.setSubTitleSize(14);
            viewPayType.boldSubTitle();
            viewPayType.setArrow(getDrawable(R.drawable.vector_arrow_right_12dp_525c67));
            viewPayType.arrow.getLayoutParams().height = DensityUtils.dp2px(12);
            viewPayType.arrow.getLayoutParams().width = DensityUtils.dp2px(12);
            // 设置标题
            SimplifySpanBuild hintBuilder = new SimplifySpanBuild();
            int colorId = getColor(com.biz.http.R.color.color_525c67);
            hintBuilder.append(new SpecialTextUnit("付款方式", colorId, 12)).append("");
            viewPayType.setTitleText(hintBuilder.build());

            List<String> paymentTypes = viewModel.getSupportPaymentWays();
            if (paymentTypes != null && paymentTypes.size() != 0) {
                // Only effective entities enter the list; the wallet and beer card fields are set
                // afterwards on the same object, so the added entities still carry them.
                final ArrayList<PaymentTypeEntity> newEntities = ListUtils.newArrayList();
                for (String type : paymentTypes) {
                    if (!TextUtils.isEmpty(type)) {
                        PaymentTypeEntity entity = new PaymentTypeEntity(type);
                        if (entity.isEffective()) {
                            newEntities.add(entity);
                        }
                        // 需要补充余额
                        if ("WALLET".equals(entity.paymentId)) {
                            entity.isStatus = viewModel.isWallet();
                            // A missing balance becomes "0" so the sheet gets a parseable number.
                            entity.balance = viewModel.walletBalance() == null ? "0" : viewModel.walletBalance();
                        }
                        if ("BEER_CARD".equals(entity.paymentId)) {
                            // Status string read by the sheet's N, I, Y and U cases.
                            entity.beerCardStatus = viewModel.isBeerCard();
                            entity.balance = viewModel.beerCardBalance() == null ? "0" : viewModel.beerCardBalance();
                        }
                    }
                }
                // The handler captures the list built in this call.
                ViewClicks.clicks(viewPayType).subscribe(o -> openPayTypePage(newEntities, o));
            } else {
                // With no supported ways the row's click listener is cleared.
                viewPayType.setOnClickListener(null);
            }
        }
    }

}
