/*
 * Renders one payment method row and offers a bottom-sheet picker for choosing among methods. The
 * holder finds its icon, title, hint, balance and check mark views once. bind resets them to
 * defaults and then styles them by payment type; the e-card type is the only one that shows a
 * balance and a hint. create inflates a row into a container, binds it and tags it with its
 * entity. showPayWayDialog lists the methods in a PayWayAdapter and reports the chosen paymentId
 * through a callback.
 */
package com.biz.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.adapter.PayWayAdapter;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PayWayViewHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView titleHintView;
    public TextView balanceView;

    public AppCompatImageView checkBoxView;

    public PayWayViewHolder(View itemView) {
        super(itemView);
        this.iconView = (ImageView) this.getView(R.id.icon);
        this.titleView = (TextView) this.getView(R.id.title);
        titleHintView = (TextView) getView(com.sytelio.b2c.R.id.title_hint);
        balanceView = (TextView) getView(com.sytelio.b2c.R.id.tv_balance);
        this.checkBoxView = (AppCompatImageView) getView(com.sytelio.b2c.R.id.checkBox);
    }

    /**
     * The row is inflated without attaching and then added at the end of parent, so repeated calls
     * stack rows in call order. The view's tag holds the entity, so callers can recover it from
     * the view later.
     */
    public static PayWayViewHolder create(ViewGroup parent, PaymentTypeEntity paymentItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.sytelio.b2c.R.layout.item_pay_way_new_layout, parent, false);
        PayWayViewHolder holder = new PayWayViewHolder(view);
        holder.bind(paymentItem);
        view.setTag(paymentItem);
        PayWayViewHolder payWayViewHolder = holder;
        parent.addView(view);
        return payWayViewHolder;
    }

    /**
     * has_back reveals the header's back icon, which only dismisses the dialog. A null or empty
     * paymentId leaves nothing preselected.
     */
    public static void showPayWayDialog(final Context context, final List<PaymentTypeEntity> list, final String paymentId, final Action1<String> consumer, final boolean has_back) {
        final PayWayAdapter payWayAdapter = new PayWayAdapter();
        View view = View.inflate(context, com.sytelio.b2c.R.layout.item_single_text_layout, null);
        ((TextView) view.findViewById(R.id.title)).setText(com.sytelio.b2c.R.string.text_choose_pay_type);
        payWayAdapter.addHeaderView(view);
        payWayAdapter.setNewData(list);

        BottomSheetDialog dialog = BottomSheetDialogs.createAdapterDialog(context, payWayAdapter);
        if (has_back) {
            View ic_back = view.findViewById(com.sytelio.b2c.R.id.ic_back);
            ic_back.setVisibility(View.VISIBLE);
            ic_back.setOnClickListener(view1 -> dialog.dismiss());
        }
        if (!TextUtils.isEmpty(paymentId)) {
            payWayAdapter.setSelectedPaymentId(paymentId);
        }
        payWayAdapter.setOnItemClickListener((adapter, view12, position) -> {
            PaymentTypeEntity paymentTypeEntity = payWayAdapter.getItem(position);
            // A tap on a disabled method is ignored and the dialog stays open.
            if (!paymentTypeEntity.isStatus) return;
            // Observable.just delivers the id to consumer synchronously, before the dialog is
            // dismissed.
            Observable.just(paymentTypeEntity.paymentId).subscribe(consumer);
            if (dialog != null) dialog.dismiss();
        });
    }

    public void bind(PaymentTypeEntity paymentTypeEntity) {
        // Colors and visibility are reset first, so each bind starts from the default look
        // whatever an earlier bind set.
        titleView.setTextColor(getColor(com.biz.http.R.color.color_333333));
        titleHintView.setTextColor(getColor(com.sytelio.b2c.R.color.color_money));
        titleHintView.setVisibility(View.GONE);
        balanceView.setVisibility(View.GONE);
        // Types are tested in this order and the first match wins. A type matching none keeps
        // whatever icon was already in place.
        if(paymentTypeEntity.isAlipay())
            iconView.setImageResource(com.sytelio.b2c.R.drawable.icon_alipay);
        else if(paymentTypeEntity.isWechaty())
            iconView.setImageResource(com.sytelio.b2c.R.drawable.icon_wxpay);
        else if(paymentTypeEntity.isBCard())
            iconView.setImageResource(com.sytelio.b2c.R.drawable.vector_bank_card);
        else if (paymentTypeEntity.isECard()) {
            // For a disabled e-card (isStatus false), the title, balance, hint and icon all switch
            // to gray variants. An enabled one keeps the money-colored hint on a red background.
            if(!paymentTypeEntity.isStatus) {
                titleView.setTextColor(getColor(com.biz.http.R.color.gray));
                balanceView.setTextColor(getColor(com.sytelio.b2c.R.color.color_b9b9b9));
            } else {
                balanceView.setTextColor(getColor(com.sytelio.b2c.R.color.color_4d4d4d));
            }
            // The balance is appended after "￥" as is, so a balance of 12.5 shows as "￥12.5".
            balanceView.setText("￥" + paymentTypeEntity.balance);
            balanceView.setVisibility(View.VISIBLE);
            titleHintView.setVisibility(View.VISIBLE);
            titleHintView.setText("优惠价");
            titleHintView.setTextColor(paymentTypeEntity.isStatus ? getColor(com.sytelio.b2c.R.color.color_money) : getColor(com.biz.http.R.color.gray));
            titleHintView.setBackgroundResource(paymentTypeEntity.isStatus ? com.sytelio.b2c.R.drawable.shape_pay_hint_red_bg : com.sytelio.b2c.R.drawable.shape_pay_hint_gray_bg);
            iconView.setImageResource(paymentTypeEntity.isStatus ? com.sytelio.b2c.R.drawable.vector_e_wallet : com.sytelio.b2c.R.drawable.vector_e_wallet_gray);
        } else if (paymentTypeEntity.isDeliver())
            iconView.setImageResource(com.sytelio.b2c.R.drawable.vector_cod);
        // Set for every type, after the per-type styling.
        this.titleView.setText(paymentTypeEntity.getPayName());
    }

    public void setChecked(boolean checked) {
        // Does nothing if the layout has no check mark view. Otherwise the mark is shown when
        // checked and removed from the layout when not.
        if (this.checkBoxView == null) return;
        this.checkBoxView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
