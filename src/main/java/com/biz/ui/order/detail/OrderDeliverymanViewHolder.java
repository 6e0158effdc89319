/*
 * Shows the delivery person's avatar, name and score for an order, and handles taps on the phone
 * row. When the order carries a secret number, a prompt dialog offers to call that number at once
 * or to enter the local phone number. An entered number is checked, then sent to the server
 * together with the order code, secret number and subscription id. On success both dialogs close,
 * an OrderChangedEvent is posted and the secret number is dialed. Without a secret number the
 * delivery person's mobile is dialed directly. The two dialog fields are state shared across these
 * callbacks.
 */
package com.biz.ui.order.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.api.OrderApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseActivity;
import com.biz.base.BaseViewHolder;
import com.biz.event.OrderChangedEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.order.PhoneInputDialog;
import com.biz.ui.order.CallDialog;
import com.biz.util.ViewClicks;
import com.biz.util.ScoreFormatter;
import com.biz.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.greenrobot.event.EventBus;
import com.biz.util.ValidationUtils;
import com.biz.util.AppUtils;
import com.biz.util.OrderSubmitHelper;

class OrderDeliverymanViewHolder extends BaseViewHolder
{

    @BindView(R.id.icon)
    AppCompatImageView icon;

    @BindView(com.sytelio.b2c.R.id.text_name)
    TextView textName;

    @BindView(com.sytelio.b2c.R.id.text_grade)
    TextView textGrade;

    @BindView(com.sytelio.b2c.R.id.layout_phone)
    View layoutPhone;

    public OrderDeliverymanViewHolder(View view)
    {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Hides the whole item and returns early when the order has no delivery block, so the code
     * below can read orderEntity.delivery without null checks.
     */
    public void bindDeliveryman(OrderEntity orderEntity)
    {
        if(orderEntity.delivery == null)
        {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        // Loads the icon cropped to a circle, showing the delivery logo as a placeholder while it
        // loads.
        Glide.with(icon).load(ImageUrls.getImageUrl(orderEntity.delivery.shipIcon))
             .apply(RequestOptions.circleCropTransform().placeholder(com.sytelio.b2c.R.mipmap.ic_delivery_logo))
             .into(icon);

        // A null name is shown as an empty string rather than the text "null".
        textName.setText(orderEntity.delivery.shipMan != null ? orderEntity.delivery.shipMan : "");
        // The formatted score gets the unit 分 appended, so a score the formatter renders as 4.8
        // shows as 4.8分.
        textGrade.setText(ScoreFormatter.format(orderEntity.delivery.shipScore) + "分");

        // The click lambda captures the order passed to this bind call, and callDeliveryman uses
        // that order.
        ViewClicks.clicks(layoutPhone).subscribe((v) -> callDeliveryman(orderEntity, v));
    }

    /**
     * Set only by callDeliveryman when the order has a secret number. It is hidden while the phone
     * input is open and shown again if that input is cancelled.
     */
    CallDialog secretDialog;

    PhoneInputDialog phoneInputDialog;

    /**
     * Reached only from the prompt dialog's second button, so secretDialog is already set here.
     * The prompt is hidden, not cancelled, so onPhoneInputCancelled can show it again.
     */
    private void showPhoneInputDialog(OrderEntity orderEntity, Object click)
    {
        secretDialog.hide();
        phoneInputDialog = OrderSubmitHelper.createEditTextDialog(getContext(), "输入本机号码", (v0) -> {
            onPhoneInputCancelled(v0);
        }, (v01) -> {
            onPhoneInputConfirmed(orderEntity, v01);
        });
    }

    private void onPhoneInputConfirmed(OrderEntity orderEntity, Object click)
    {
        // An invalid number only shows a toast, and the input dialog stays open for another try.
        if(ValidationUtils.isPhoneNumber(phoneInputDialog.getText()))
        {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard before the request so it does not stay over the screen
            // while the request runs.
            imm.hideSoftInputFromWindow(phoneInputDialog.editText.getWindowToken(), 0);
            ViewClicks.subscribe(OrderApi.updateSubscriptionPhoneNoB(
                orderEntity.orderCode, orderEntity.secretNo, orderEntity.subsId,
                phoneInputDialog.getText()), (res) -> onVerifyResult(orderEntity, res), (error) -> {
                ToastUtils.showShort(getContext(), "网络请求失败，请重试");
            });
        }
        else
        {
            ToastUtils.showShort(getContext(), "请输入正确的手机号");
        }
    }

    /**
     * Closes both dialogs only on success. The posted event lets other screens refresh, and the
     * secret number is dialed last. A failure shows the server message, and the cast needs the
     * hosting context to be a BaseActivity.
     */
    private void onVerifyResult(OrderEntity orderEntity, ResponseJson res)
    {
        if(res.isOk())
        {
            secretDialog.cancel();
            phoneInputDialog.cancel();
            EventBus.getDefault().post(new OrderChangedEvent());
            AppUtils.callPhone(getContext(), orderEntity.secretNo);
        }
        else
        {
            ((BaseActivity) getContext()).showToast(res.msg);
        }
    }

    /**
     * Closes the keyboard and the input dialog, then returns the user to the prompt dialog when
     * one exists.
     */
    private void onPhoneInputCancelled(Object click)
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInputDialog.editText.getWindowToken(), 0);
        phoneInputDialog.cancel();
        if(secretDialog != null)
        {
            secretDialog.show();
        }
    }

    /**
     * A non-empty secretNo selects the secret-number prompt, whose first button dials secretNo and
     * whose second opens the phone input. Otherwise delivery.shipMobile is dialed directly.
     */
    private void callDeliveryman(OrderEntity orderEntity, Object click)
    {
        if(!TextUtils.isEmpty(orderEntity.secretNo))
        {
            // 保密号码
            secretDialog = OrderSubmitHelper.createPromptDialog(getContext(), orderEntity.phoneNoB, (v0) -> {
                // 临时拨打
                AppUtils.callPhone(getContext(), orderEntity.secretNo);
            }, (v1) -> {
                showPhoneInputDialog(orderEntity, v1);
            });
        }
        else
        {
            // 普通号码
            AppUtils.callPhone(getContext(), orderEntity.delivery.shipMobile);
        }
    }

}
