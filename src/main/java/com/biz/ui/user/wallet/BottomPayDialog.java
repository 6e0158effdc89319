/*
 * Shows a bottom sheet with three payment choices and a close button. ButterKnife wires the
 * buttons to onViewClicked, which reports the chosen type to the OnPaymentTypeListener given to
 * setListener, marks only the chosen row as checked, and then dismisses the sheet. The listener
 * has to be set before the user picks a choice, or choice clicks do nothing.
 */
package com.biz.ui.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;

public class BottomPayDialog extends BottomSheetDialog {

    /**
     * 支付类型计数
     */
    private static int typeIndex;

    /**
     * 微信支付
     */
    public static final int TYPE_WEIXIN = ++typeIndex;

    /**
     * 支付宝支付
     */
    public static final int TYPE_ALIPAY = ++typeIndex;

    /**
     * 银行卡支付
     */
    public static final int TYPE_CARD = ++typeIndex;


    @BindView(R.id.closeBtn)
    ImageView closeBtn;
    @BindView(R.id.weixinChecked)
    ImageView weixinChecked;
    @BindView(R.id.weixinBtn)
    LinearLayout weixinBtn;
    @BindView(R.id.alipayChecked)
    ImageView alipayChecked;
    @BindView(R.id.alipayBtn)
    LinearLayout alipayBtn;
    @BindView(R.id.cardChecked)
    ImageView cardChecked;
    @BindView(R.id.cardBtn)
    LinearLayout cardBtn;
    OnPaymentTypeListener listener;

    public BottomPayDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        setContentView(R.layout.bottom_pay_dialog);
        // Binding has to come after setContentView, since the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
    }

    public void setListener(OnPaymentTypeListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.weixinBtn, R.id.alipayBtn, R.id.cardBtn, R.id.closeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weixinBtn:
                // With no listener the click returns before the checkmarks change and before
                // dismiss, so the sheet stays open.
                if (listener == null) return;
                listener.onClick(BottomPayDialog.TYPE_WEIXIN);
                weixinChecked.setVisibility(View.VISIBLE);
                alipayChecked.setVisibility(View.GONE);
                cardChecked.setVisibility(View.GONE);
                break;
            case R.id.alipayBtn:
                if (listener == null) return;
                listener.onClick(BottomPayDialog.TYPE_ALIPAY);
                weixinChecked.setVisibility(View.GONE);
                alipayChecked.setVisibility(View.VISIBLE);
                cardChecked.setVisibility(View.GONE);
                break;
            case R.id.cardBtn:
                if (listener == null) return;
                listener.onClick(BottomPayDialog.TYPE_CARD);
                weixinChecked.setVisibility(View.GONE);
                alipayChecked.setVisibility(View.GONE);
                cardChecked.setVisibility(View.VISIBLE);
                break;
            // Close skips the listener and the checkmarks and falls through to dismiss.
            case R.id.closeBtn:
                break;
            default:
                return;
        }
        dismiss();
    }

    public interface OnPaymentTypeListener {

        void onClick(int type);
    }
}
