/*
 * Runs payment for an order screen hosted by either a fragment or an activity. It observes
 * PayViewModel LiveData streams, starts the matching channel (WeChat, Alipay, UnionPay, an H5 web
 * page, or a wallet-password or SMS-code keypad), and reports outcomes as PayCompleteEntity values
 * posted to the model's pay-complete LiveData, whose observer navigates on success or shows a
 * notice. Results come back three ways: from Alipay's blocking call on a worker thread, from
 * EventBus events matched by keyPrefix plus the order code, and from dialog callbacks.
 * completedOrderKeys and retryRequested are shared across these paths to drop repeated success
 * posts and to keep a retry from closing the screen. Build it with one host, bind it through the
 * bind method that matches that host, and call unregisterEvents when done.
 */
package com.biz.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.api.UserManager;

import com.alipay.sdk.app.PayTask;
import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.biz.event.CartChangeEvent;
import com.biz.event.CodedTextHolder;
import com.biz.event.IndexedTextHolder;
import com.biz.event.MemberChargeRefreshEvent;
import com.biz.event.MemberChargeRefreshEvent;
import com.biz.event.OrderChangedEvent;
import com.biz.event.WalletRefreshEvent;
import com.biz.model.entity.PayCompleteEntity;
import com.biz.model.entity.WeiXinPayEntity;
import com.biz.model.entity.order.OrderComposeHolderEntity;
import com.biz.model.entity.order.PayResult;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.share.weixin.SendWX;
import com.biz.share.model.WeChatPayResultEvent;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.success.OrderPaySuccessFragment;
import com.biz.ui.order.success.OrderSuccessFragment;
import com.biz.ui.user.member.MemberPayResultFragment;
import com.biz.ui.user.wallet.BaseWalletActivity;
import com.biz.ui.user.wallet.WalletViewModel;
import com.biz.ui.web.H5PayWebViewActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ActivityStack;
import com.biz.util.BizAlertDialog;
import com.biz.util.LogUtils;
import com.biz.util.OrderSubmitHelper;
import com.biz.widget.CodeCountDownTimer;
import com.sytelio.b2c.R;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayFlowController {
    /**
     * Shared by every path; its getOrderCode() is the key for completedOrderKeys and for the tag
     * attached to outgoing payments.
     */
    private PayViewModel viewModel;
    /**
     * Each constructor sets only one of fragment and activity, so fragment-side methods need the
     * fragment constructor and activity-side methods need the activity constructor.
     */
    private BaseFragment fragment;
    private BaseActivity activity;
    // Set when the user chose to retry, so dismissing the error dialog does not close the screen.
    private boolean retryRequested;
    // Prepended to the order code to tag a payment request and match its result event.
    private String keyPrefix = "";
    // Order codes already reported as paid, so a success is posted only once.
    private Set<String> completedOrderKeys = new HashSet<>();
    /**
     * Holds the most recent password keypad; each show replaces it, and onPaymentResult dismisses
     * it on success.
     */
    PayKeyboardDialog payPasswordDialog = null;
    /**
     * startSmsCountDown reads this dialog's resend text view, so showSmsCodeDialog must have run
     * before the bind result arrives.
     */
    PayKeyboardDialog smsCodeDialog = null;
    CodeCountDownTimer smsCountDown;

    /**
     * Registration happens at construction, so events can arrive before any bind call;
     * unregisterEvents must be called to stop delivery.
     */
    public PayFlowController(PayViewModel viewModel, BaseActivity activity) {
        EventBus.getDefault().register(this);
        this.viewModel = viewModel;
        this.activity = activity;
    }

    public PayFlowController(PayViewModel viewModel, BaseFragment fragment) {
        EventBus.getDefault().register(this);
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    /**
     * The flag is cleared after dismiss() because Dialog sends its dismiss listener as a posted
     * message, so the listener still sees the new value and goes on to its full dismiss handling.
     */
    private void onOkDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.retryRequested = false;
    }

    /**
     * Full fragment flow: every payment stream is bound here, including order-ID navigation,
     * UnionPay, the wallet, preview and compose keypads, SMS verification and the final result.
     */
    private void observeFragmentLiveData(PayViewModel model, BaseFragment fragment) {
        model.getLoadPayErrorLiveData().observe(fragment, message -> showFragmentPayError(fragment, model, message));
        model.getOrderIdsLiveData().observe(fragment, list -> {
            fragment.setProgressVisible(false);
            // Opens OrderSuccessFragment with the order code and the received ID list, then
            // finishes the hosting activity.
            ActivityRouter.create().putExtra("KEY_ID", model.getOrderCode()).putExtra("KEY_LIST", list)
                    .startFragment(fragment.getActivity(), OrderSuccessFragment.class, false);
            fragment.getBaseActivity().finish();
        });
        model.getWeiXinPayLiveData().observe(fragment, entity -> payWithWeChatFor(fragment, model, entity));
        model.getPayInfoLiveData().observe(fragment, orderInfo -> startAlipayAsyncFor(fragment, model, orderInfo));
        model.getUnionPayLiveData().observe(fragment, tn -> {
            fragment.setProgressVisible(true);
            // Only a non-empty transaction number starts UnionPay; an empty one still leaves the
            // progress indicator showing.
            if (!TextUtils.isEmpty(tn)) {
                UPPayAssistEx.startPay(fragment.getBaseActivity(), null, null, tn, "00");
            }
        });
        model.getWalletPayLiveData().observe(fragment, o -> showWalletPasswordDialog(fragment, model, o));
        model.getPreviewOrderLiveData().observe(fragment, entity -> showShopPreviewPasswordDialog(fragment, model, entity));
        model.getOrderHolderLiveData().observe(fragment, entity -> showOrderComposePasswordDialog(fragment, model, entity));
        // A submit result opens the SMS keypad, and a bind result restarts its countdown, so these
        // two observers depend on each other's order.
        model.getOrderSubmitLiveData().observe(fragment, o -> showSmsCodeDialog(fragment, model, o));
        model.getBindLiveData().observe(fragment, o -> startSmsCountDown(fragment, o));
        model.getWalletPasswordLiveData().observe(fragment, o -> OrderSubmitHelper.showVoiceSmsSuccess(fragment.getContext()));
        model.getPayUrlLiveData().observe(fragment, url -> openH5PayWeb(model, fragment, url));
        model.getPayCompleteLiveData().observe(fragment, entity -> onPaymentResult(fragment, model, entity));
    }

    /**
     * Runs when the retry button is pressed. It re-requests payment for the model's current pay
     * way, and the flag set here stops the dismiss listener from leaving the screen.
     */
    private void onRetryWithPayType(BaseFragment fragment, PayViewModel model, DialogInterface dialog, int which) {
        dialog.dismiss();
        this.retryRequested = true;
        fragment.setProgressVisible(true);
        if("WECHAT".equals(model.getPayWay())) {
            model.payWeiXin();
            return;
        }

        if("ALIPAY".equals(model.getPayWay())) {
            model.payByAlipay();
            return;
        }

        // Only the cloud UnionPay way reaches payUnionPay; any other unmatched value stops here
        // with nothing requested.
        if(!"UNION_PAY_CLOUD".equals(model.getPayWay())) {
            return;
        }

        model.payUnionPay();
    }

    /**
     * Closing the wallet keypad is reported as a failed result carrying the cancel text, so the
     * pay-complete observer shows it like any other failure.
     */
    private void postWalletCancel(PayViewModel model) {
        model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode(), this.getStringOrDefault(R.string.resultcode_weixin_cancel)));
    }

    /**
     * Entering a password calls submitWalletPassword; the cancel callback calls postWalletCancel.
     */
    private void showWalletPasswordDialog(BaseFragment fragment, PayViewModel model, Object o) {
        this.payPasswordDialog = OrderSubmitHelper.createPayKeyboardDialogWithCancel(fragment.getContext(), "电子钱包支付密码",
                password -> submitWalletPassword(model, fragment, password), () -> postWalletCancel(model));
        this.payPasswordDialog.setTipVisible(true);
    }

    /**
     * Unlike the wallet and compose cancel paths, this one also dismisses the keypad itself.
     */
    private void cancelShopPreviewPayment(PayViewModel model) {
        model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode(), this.getStringOrDefault(R.string.resultcode_weixin_cancel)));
        this.payPasswordDialog.dismiss();
    }

    private void showOrderComposePasswordDialog(BaseFragment fragment, PayViewModel model, OrderComposeHolderEntity entity) {
        this.payPasswordDialog = OrderSubmitHelper.createPayKeyboardDialogWithCancel(fragment.getContext(), "电子钱包支付密码",
                password -> submitOrderComposePayment(model, fragment, entity, password), () -> postOrderComposeCancel(model));
        this.payPasswordDialog.setTipVisible(true);
    }

    /**
     * The entered password is stored on the model before payOrderCompose, which reads it when
     * sending the request.
     */
    private void submitOrderComposePayment(PayViewModel model, BaseFragment fragment, OrderComposeHolderEntity entity, String password) {
        this.fragment.setProgressVisible(true);
        model.setPayPassword(password);
        model.payOrderCompose(fragment.getBaseActivity(), entity);
    }

    private void postOrderComposeCancel(PayViewModel model) {
        model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode(), this.getStringOrDefault(R.string.resultcode_weixin_cancel)));
    }

    /**
     * Reuses the timer that showSmsCodeDialog created and only builds one if none exists. It runs
     * for 60000 ms and ticks every 1000 ms, so the resend label counts down 60 times.
     */
    private void startSmsCountDown(BaseFragment fragment, Object o) {
        if(this.smsCountDown == null) {
            this.smsCountDown = new CodeCountDownTimer(fragment.getActivity(), this.smsCodeDialog.viewHolder.codeView.getGetCodeTextView(), R.string.text_send_code, R.string.btn_resend_count, 60000L, 1000L, R.color.color_004dbb, com.biz.http.R.color.color_666666);
        }

        this.smsCountDown.start();
    }

    /**
     * The SMS code is passed through setPayPassword, so the beer-card submit sends it in the
     * password slot.
     */
    private void submitSmsCode(PayViewModel model, BaseFragment fragment, String code) {
        this.fragment.setProgressVisible(true);
        model.setPayPassword(code);
        model.payBeerCardSubmit(fragment.getContext());
    }

    private void postSmsCancel(PayViewModel model) {
        model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode(), this.getStringOrDefault(R.string.resultcode_weixin_cancel)));
    }

    // Resolves the text through whichever host (fragment or activity) is set.
    private String getStringOrDefault(Integer resId) {
        try {
            return this.fragment.getString(resId.intValue());
        }
        catch(Exception e) {
            // In activity mode this.fragment is null, so the first call throws and the activity
            // resolves the text; if both fail, the fixed fallback message is returned.
            try {
                return this.activity.getString(resId.intValue());
            }
            catch(Exception e1) {
                return "支付失败！";
            }
        }
    }

    /**
     * extData is set to keyPrefix plus the order code, and the WeChat result event carries it back
     * for matching. For example, prefix "charge_" and order "A1" give "charge_A1". A null entity
     * leaves the progress indicator showing and sends nothing.
     */
    private void payWithWeChatFor(BaseFragment fragment, PayViewModel model, WeiXinPayEntity entity) {
        fragment.setProgressVisible(true);
        if(entity != null) {
            entity.extData = this.keyPrefix + model.getOrderCode();
            new SendWX(fragment.getContext()).payWeiXin(entity.getPayReq());
        }
    }

    /**
     * payV2 blocks until the user finishes in Alipay, so it runs on a new thread; an empty
     * orderInfo starts nothing.
     */
    private void startAlipayAsyncFor(BaseFragment fragment, PayViewModel model, String orderInfo) {
        fragment.setProgressVisible(true);
        if(!TextUtils.isEmpty(orderInfo)) {
            Runnable runnable = () -> handleAlipayResult(fragment, orderInfo, model);
            new Thread(runnable).start();
        }
    }

    /**
     * Runs on the worker thread. postValue is the LiveData call meant for non-main threads and
     * hands the entity to the main-thread observer.
     */
    private void handleAlipayResult(BaseFragment fragment, String orderInfo, PayViewModel model) {
        Map<String, String> resultMap = new PayTask(fragment.getBaseActivity()).payV2(orderInfo, true);
        PayResult payResult = new PayResult(resultMap);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        String memo = payResult.getMemo();
        // "9000" is Alipay's success status
        if(TextUtils.equals(resultStatus, "9000")) {
            // A second "9000" for an order code already in the set posts nothing, so the success
            // screen opens once per order.
            if(this.completedOrderKeys.contains(model.getOrderCode())) {
                return;
            }

            this.completedOrderKeys.add(model.getOrderCode());
            model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode()));
            return;
        }

        // A failure shows Alipay's memo, or a fixed failure text when the memo is empty.
        model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode(), TextUtils.isEmpty(memo) ? "支付失败" : memo));
    }

    /**
     * In the results-only binding, the order-ID list only hides progress; no success page is
     * opened.
     */
    private void onFragmentOrdersLoaded(ArrayList list) {
        this.fragment.setProgressVisible(false);
    }

    /**
     * Same tagging as payWithWeChatFor, but it reads the fields, so it needs the fragment
     * constructor.
     */
    private void payWithWeChatInFragment(WeiXinPayEntity entity) {
        this.fragment.setProgressVisible(true);
        if(entity != null) {
            entity.extData = this.keyPrefix + this.viewModel.getOrderCode();
            new SendWX(this.fragment.getBaseActivity()).payWeiXin(entity.getPayReq());
        }
    }

    /**
     * The viewModel null check comes after getOrderCode() has already been called on it, so the
     * failure branch and the key checks assume a non-null model.
     */
    private void handleAlipayResultFragment(String orderInfo) {
        Map<String, String> resultMap = new PayTask(this.fragment.getBaseActivity()).payV2(orderInfo, true);
        PayResult payResult = new PayResult(resultMap);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        String memo = payResult.getMemo();
        if(TextUtils.equals(resultStatus, "9000")) {
            if(this.completedOrderKeys.contains(this.viewModel.getOrderCode())) {
                return;
            }

            this.completedOrderKeys.add(this.viewModel.getOrderCode());
            PayViewModel model = this.viewModel;
            if(model != null) {
                model.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode()));
            }
        }
        else {
            this.viewModel.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), TextUtils.isEmpty(memo) ? "支付失败" : memo));
        }
    }

    /**
     * Confirm is the positive button and retry the negative, the reverse of the placement in
     * showActivityPayError. The flag is reset first so that a retry left over from an earlier
     * dialog cannot suppress this dialog's dismiss handling.
     */
    private void showFragmentPayError(BaseFragment fragment, PayViewModel model, String message) {
        this.retryRequested = false;
        fragment.setProgressVisible(false);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(fragment.getContext());
        String text = TextUtils.isEmpty(message) ? "加载支付信息失败！" : message;

        builder.setMessage(text);
        builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> onOkDismissed(dialog, which));
        builder.setNegativeButton(R.string.btn_re, (dialog, which) -> onRetryWithPayType(fragment, model, dialog, which));
        builder.setOnDismissListener(dialog -> onPayDialogDismissed(dialog));
        builder.show();
    }

    /**
     * Unless a retry is pending, this returns the user to the cart: only when the top activity is
     * MainActivity does it switch tabs and post CartChangeEvent.
     */
    private void onPayDialogDismissed(DialogInterface dialog) {
        if(this.retryRequested) {
            return;
        }

        Activity current = ActivityStack.getTopActivity();
        if(current != null && current instanceof MainActivity) {
            ((MainActivity) current).switchToCartTab();
            EventBus.getDefault().post(new CartChangeEvent());
        }
    }

    /**
     * Dismissing without a retry finishes the hosting activity.
     */
    private void onErrorDialogDismissed(DialogInterface dialog) {
        if(this.retryRequested) {
            return;
        }

        this.activity.finish();
    }

    /**
     * Activity-hosted error dialog: retry goes through onRetryActivityClicked, and a plain dismiss
     * finishes the activity.
     */
    private void showActivityPayError(String message) {
        this.retryRequested = false;
        this.activity.setProgressVisible(false);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(this.activity);
        String text = TextUtils.isEmpty(message) ? "加载支付信息失败！" : message;

        builder.setMessage(text);
        builder.setNegativeButton(R.string.btn_confirm, (dialog, which) -> onCancelClicked(dialog, which));
        builder.setPositiveButton(R.string.btn_re, (dialog, which) -> onRetryActivityClicked(dialog, which));
        builder.setOnDismissListener(dialog -> onErrorDialogDismissed(dialog));
        builder.show();
    }

    private void startAlipayAsyncActivity(String orderInfo) {
        this.activity.setProgressVisible(true);
        if(!TextUtils.isEmpty(orderInfo)) {
            Runnable runnable = () -> handleAlipayResultActivity(orderInfo);
            new Thread(runnable).start();
        }
    }

    /**
     * Clears the flag so the dismiss listener finishes the activity.
     */
    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.retryRequested = false;
    }

    /**
     * A WalletViewModel is retried through submitPay whatever its pay way. Otherwise "ALIPAY" and
     * "UNION_PAY_CLOUD" pick their channels, and any other value, "WECHAT" included, falls through
     * to payWeiXin.
     */
    private void onRetryActivityClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.retryRequested = true;
        this.activity.setProgressVisible(true);
        if(this.viewModel instanceof WalletViewModel) {
            // the wallet keeps its chosen way as its payment method: its recharge is sent again
            ((WalletViewModel) this.viewModel).submitPay();
        }
        else if("ALIPAY".equals(this.viewModel.getPayWay())) {
            this.viewModel.payByAlipay();
        }
        else if("UNION_PAY_CLOUD".equals(this.viewModel.getPayWay())) {
            this.viewModel.payUnionPay();
        }
        else {
            this.viewModel.payWeiXin();
        }
    }

    /**
     * Four outcomes. Success with removeOnComplete removes this fragment with a fade-out and shows
     * the option dialog. Success without it finishes the activity and opens
     * MemberPayResultFragment. Failure with removeOnComplete shows the option dialog with false.
     * Any other failure shows a notice with the entity's message.
     */
    private void onPayCompleteFragment(boolean removeOnComplete, PayCompleteEntity entity) {
        this.fragment.setProgressVisible(false);
        if(entity.isComplete) {
            if(removeOnComplete) {
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // already saved its state, for example when the result arrives while the activity
                // is in the background.
                this.fragment.getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, com.biz.http.R.anim.alpha_out).remove(this.fragment).commitAllowingStateLoss();
                OrderSubmitHelper.createOptionDialog(this.fragment.getBaseActivity(), entity.isComplete, null);
                EventBus.getDefault().post(new MemberChargeRefreshEvent());
                return;
            }

            this.fragment.getBaseActivity().finish();
            ActivityRouter.create().startFragment(this.fragment.getBaseActivity(), MemberPayResultFragment.class, false);
            EventBus.getDefault().post(new MemberChargeRefreshEvent());
            return;
        }

        if(removeOnComplete) {
            OrderSubmitHelper.createOptionDialog(this.fragment.getBaseActivity(), entity.isComplete, null);
            return;
        }

        AlertDialog.Builder builder = new BizAlertDialog.Builder(this.fragment.getBaseActivity());
        builder.setTitle(this.fragment.getString(R.string.dialog_title_notice));
        builder.setMessage(entity.message);
        builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
        });
        builder.setOnDismissListener(dialog -> dialog.dismiss());
        builder.show();
    }

    /**
     * Finishes the hosting activity unless a retry is pending.
     */
    private void onDismissFinishFragment(DialogInterface dialog) {
        if(this.retryRequested) {
            return;
        }

        this.fragment.getBaseActivity().finish();
    }

    /**
     * This dialog has no retry button, and the flag is cleared first, so dismissing it normally
     * closes the hosting activity.
     */
    private void showFetchError(String message) {
        this.retryRequested = false;
        this.fragment.setProgressVisible(false);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(this.fragment.getBaseActivity());
        String text = TextUtils.isEmpty(message) ? "加载支付信息失败！" : message;

        builder.setMessage(text);
        builder.setNegativeButton(R.string.btn_confirm, (dialog, which) -> onNegativeClicked(dialog, which));
        builder.setOnDismissListener(dialog -> onDismissFinishFragment(dialog));
        builder.show();
    }

    private void startAlipayAsyncInFragment(String orderInfo) {
        this.fragment.setProgressVisible(true);
        if(!TextUtils.isEmpty(orderInfo)) {
            Runnable runnable = () -> handleAlipayResultFragment(orderInfo);
            new Thread(runnable).start();
        }
    }

    /**
     * Activity-side twin of payWithWeChatInFragment, tagging the request the same way.
     */
    private void payWithWeChatActivity(WeiXinPayEntity entity) {
        this.activity.setProgressVisible(true);
        if(entity != null) {
            entity.extData = this.keyPrefix + this.viewModel.getOrderCode();
            new SendWX(this.activity).payWeiXin(entity.getPayReq());
        }
    }

    /**
     * Runs on the worker thread started by startAlipayAsyncActivity, with the same success
     * de-duplication as the fragment version.
     */
    private void handleAlipayResultActivity(String orderInfo) {
        Map<String, String> resultMap = new PayTask(this.activity).payV2(orderInfo, true);
        PayResult payResult = new PayResult(resultMap);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        String memo = payResult.getMemo();
        if(TextUtils.equals(resultStatus, "9000")) {
            if(this.completedOrderKeys.contains(this.viewModel.getOrderCode())) {
                return;
            }

            this.completedOrderKeys.add(this.viewModel.getOrderCode());
            PayViewModel model = this.viewModel;
            if(model != null) {
                model.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode()));
            }

            return;
        }

        this.viewModel.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), TextUtils.isEmpty(memo) ? "支付失败" : memo));
    }

    private void onActivityOrdersLoaded(ArrayList list) {
        this.activity.setProgressVisible(false);
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.retryRequested = false;
    }

    /**
     * KEY_ID carries the same prefix-plus-order tag that onEventMainThread(CodedTextHolder)
     * compares event.text against. Any exception while building or starting the intent is turned
     * into a failure result.
     */
    private void openH5PayFragment(String url) {
        try {
            Intent intent = new Intent(this.fragment.getBaseActivity(), H5PayWebViewActivity.class);
            intent.setData(Uri.parse(url));
            intent.putExtra("KEY_ID", this.keyPrefix + this.viewModel.getOrderCode());
            this.fragment.startActivity(intent);
        }
        catch(Exception e) {
            this.viewModel.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), "支付失败！"));
        }
    }

    private void openH5PayActivity(String url) {
        try {
            Intent intent = new Intent(this.activity, H5PayWebViewActivity.class);
            intent.setData(Uri.parse(url));
            intent.putExtra("KEY_ID", this.keyPrefix + this.viewModel.getOrderCode());
            this.activity.startActivity(intent);
        }
        catch(Exception e) {
            this.viewModel.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), "支付失败！"));
        }
    }

    /**
     * On success, progress stays visible for 800 ms before the cart and order events are posted
     * and OrderPaySuccessFragment opens with the order code, the summary flag and the order IDs.
     * Both keypads are dismissed at once, without waiting for the delay.
     */
    private void onPaymentResult(BaseFragment fragment, PayViewModel model, PayCompleteEntity entity) {
        if(entity.isComplete) {
            fragment.setProgressVisible(true);
            fragment.getBaseActivity().getWindow().getDecorView().postDelayed(() -> {
                fragment.setProgressVisible(false);
                ActivityStack.getTopActivity();
                EventBus.getDefault().post(new CartChangeEvent());
                EventBus.getDefault().post(new OrderChangedEvent());
                ActivityRouter.create().putExtra("KEY_ID", entity.orderCode).putExtra("KEY_BOOLEAN", model.isSummaryOrder()).putExtra("KEY_LIST", model.getOrderIds()).startFragment(fragment.getBaseActivity(), OrderPaySuccessFragment.class, false);
            }, 800L);
            if(this.payPasswordDialog != null) {
                this.payPasswordDialog.dismiss();
            }

            if(this.smsCodeDialog != null) {
                this.smsCodeDialog.dismiss();
            }

            return;
        }

        fragment.setProgressVisible(false);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(fragment.getContext());
        builder.setTitle(fragment.getContext().getString(R.string.dialog_title_notice));
        builder.setMessage(entity.message);
        builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
        });
        // After a failure notice closes, a top-level MainActivity switches to its cart tab 300 ms
        // later, on that activity's own decor view.
        builder.setOnDismissListener(dialog -> {
            dialog.dismiss();
            Activity current = ActivityStack.getTopActivity();
            if(current != null && current instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) current;
                mainActivity.getWindow().getDecorView().postDelayed(() -> mainActivity.switchToCartTab(), 300L);
            }
        });
        builder.show();
    }

    /**
     * Stores the keypad in payPasswordDialog, so submit and cancel can dismiss it afterwards.
     */
    private void showShopPreviewPasswordDialog(BaseFragment fragment, PayViewModel model, ShopPreviewCreateOrderEntity entity) {
        this.payPasswordDialog = OrderSubmitHelper.createPayKeyboardDialogWithCancel(fragment.getContext(), "电子钱包支付密码",
                password -> submitShopPreviewPayment(model, fragment, entity, password), () -> cancelShopPreviewPayment(model));
        this.payPasswordDialog.setTipVisible(true);
    }

    /**
     * The password is stored before payPreviewOrder reads it, and the keypad is dismissed right
     * after the request is sent.
     */
    private void submitShopPreviewPayment(PayViewModel model, BaseFragment fragment, ShopPreviewCreateOrderEntity entity, String password) {
        this.fragment.setProgressVisible(true);
        model.setPayPassword(password);
        model.payPreviewOrder(fragment.getBaseActivity(), entity);
        this.payPasswordDialog.dismiss();
    }

    private void submitWalletPassword(PayViewModel model, BaseFragment fragment, String password) {
        this.fragment.setProgressVisible(true);
        model.setPayPassword(password);
        model.payWalletSubmit(fragment.getContext());
    }

    /**
     * Besides submit and cancel, the keypad gets two more callbacks: bindAccount, whose result
     * restarts the countdown, and a request made with the current user's mobile, whose result
     * shows the voice-SMS notice.
     */
    private void showSmsCodeDialog(BaseFragment fragment, PayViewModel model, Object o) {
        this.smsCodeDialog = OrderSubmitHelper.createPayKeyboardDialogWithListeners(fragment.getContext(), "请输入短信验证码",
                code -> submitSmsCode(model, fragment, code), () -> postSmsCancel(model), () -> model.bindAccount(),
                () -> model.requestWalletPasswordChange(UserManager.getInstance().getUserInfo().mobile));
        // each dialog gets its own countdown on its own resend button
        this.smsCountDown = new CodeCountDownTimer(fragment.getActivity(), this.smsCodeDialog.viewHolder.codeView.getGetCodeTextView(), R.string.text_send_code, R.string.btn_resend_count, 60000L, 1000L, R.color.color_004dbb, com.biz.http.R.color.color_666666);
        this.smsCountDown.start();
    }

    /**
     * Removing the order's completed mark before opening the page lets a later success for the
     * same order code be posted again. For example, if "A1" was marked earlier, it is cleared
     * here, so the next success event for "A1" reaches the observer.
     */
    private void openH5PayWeb(PayViewModel model, BaseFragment fragment, String url) {
        try {
            if(this.completedOrderKeys.contains(model.getOrderCode())) {
                this.completedOrderKeys.remove(model.getOrderCode());
            }

            LogUtils.debug("H5_PAY:" + url);
            Intent intent = new Intent(fragment.getContext(), H5PayWebViewActivity.class);
            intent.setData(Uri.parse(url));
            intent.putExtra("KEY_ID", this.keyPrefix + model.getOrderCode());
            fragment.startActivity(intent);
        }
        catch(Exception e) {
            model.getPayCompleteLiveData().postValue(new PayCompleteEntity(model.getOrderCode(), "支付失败！"));
        }
    }

    /**
     * Pairs with the EventBus registration in both constructors.
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success the progress indicator is left on while the wallet refreshes and the refresh
     * events are posted. A null walletActivity skips only the refresh and the toast.
     */
    private void onWalletPayComplete(BaseWalletActivity walletActivity, PayCompleteEntity entity) {
        if(entity.isComplete) {
            this.activity.setProgressVisible(true);
            if(walletActivity != null) {
                walletActivity.refreshWallet();
                walletActivity.showToast(R.string.text_pay_success);
            }

            EventBus.getDefault().post(new MemberChargeRefreshEvent());
            EventBus.getDefault().post(new WalletRefreshEvent());
            return;
        }

        this.activity.setProgressVisible(false);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.dialog_title_notice));
        builder.setMessage(entity.message);
        builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
        });
        builder.setOnDismissListener(dialog -> dialog.dismiss());
        builder.show();
    }

    /**
     * Tags are built when a payment starts and built again when its result event arrives, so the
     * prefix must stay the same between those two moments.
     */
    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public void bindFragmentObservers() {
        this.observeFragmentLiveData(this.viewModel, this.fragment);
    }

    public void bindFragmentResultsDefault() {
        this.bindFragmentResults(false);
    }

    /**
     * Results-only fragment binding: load errors show a dialog without retry that closes the
     * screen, and removeOnComplete is passed through to onPayCompleteFragment.
     */
    public void bindFragmentResults(boolean removeOnComplete) {
        this.viewModel.getLoadPayErrorLiveData().observe(this.fragment, message -> showFetchError(message));
        this.viewModel.getOrderIdsLiveData().observe(this.fragment, list -> onFragmentOrdersLoaded(list));
        this.viewModel.getWeiXinPayLiveData().observe(this.fragment, entity -> payWithWeChatInFragment(entity));
        this.viewModel.getPayInfoLiveData().observe(this.fragment, orderInfo -> startAlipayAsyncInFragment(orderInfo));
        this.viewModel.getPayUrlLiveData().observe(this.fragment, url -> openH5PayFragment(url));
        this.viewModel.getPayCompleteLiveData().observe(this.fragment, entity -> onPayCompleteFragment(removeOnComplete, entity));
    }

    /**
     * Activity-hosted binding; walletActivity may be null, in which case success only posts the
     * refresh events.
     */
    public void bindWalletResults(BaseWalletActivity walletActivity) {
        this.viewModel.getLoadPayErrorLiveData().observe(this.activity, message -> showActivityPayError(message));
        this.viewModel.getOrderIdsLiveData().observe(this.activity, list -> onActivityOrdersLoaded(list));
        this.viewModel.getWeiXinPayLiveData().observe(this.activity, entity -> payWithWeChatActivity(entity));
        this.viewModel.getPayInfoLiveData().observe(this.activity, orderInfo -> startAlipayAsyncActivity(orderInfo));
        this.viewModel.getPayUrlLiveData().observe(this.activity, url -> openH5PayActivity(url));
        this.viewModel.getPayCompleteLiveData().observe(this.activity, entity -> onWalletPayComplete(walletActivity, entity));
    }

    /**
     * No tag check is made, so any such event applies to this controller's current order. Position
     * 0 is a success, de-duplicated by order code, and every other position is a failure.
     */
    public void onEventMainThread(IndexedTextHolder event) {
        if(event.position == 0) {
            if(this.completedOrderKeys.contains(this.viewModel.getOrderCode())) {
                return;
            }

            this.completedOrderKeys.add(this.viewModel.getOrderCode());
            PayViewModel model = this.viewModel;
            if(model != null) {
                model.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode()));
            }

            return;
        }

        PayViewModel model = this.viewModel;
        if(model != null) {
            // -2 means the user cancelled the payment
            model.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), event.position == -2 ? "您取消了本笔订单支付" : "支付失败！"));
        }
    }

    /**
     * Only events whose text equals keyPrefix plus the order code count; code 0 posts success and
     * any other code posts failure.
     */
    public void onEventMainThread(CodedTextHolder event) {
        if(event != null && !TextUtils.isEmpty(event.text)) {
            if(event.text.equals(this.keyPrefix + this.viewModel.getOrderCode())) {
                if(event.code == 0) {
                    this.viewModel.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode()));
                    return;
                }

                this.viewModel.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), "支付失败！"));
            }
        }
    }

    /**
     * Matched on extData against the tag set when the request was sent. Code 0 is a de-duplicated
     * success; -2 maps to the cancel text, and any other code to the error text.
     */
    public void onEventMainThread(WeChatPayResultEvent event) {
        if(!TextUtils.isEmpty(event.extData) && event.extData.equals(this.keyPrefix + this.viewModel.getOrderCode())) {
            if(event.code == 0) {
                if(this.completedOrderKeys.contains(this.viewModel.getOrderCode())) {
                    return;
                }

                this.completedOrderKeys.add(this.viewModel.getOrderCode());
                PayViewModel model = this.viewModel;
                if(model != null) {
                    model.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode()));
                    return;
                }

                return;
            }

            PayViewModel model = this.viewModel;
            if(model != null) {
                model.getPayCompleteLiveData().postValue(new PayCompleteEntity(this.viewModel.getOrderCode(), this.getStringOrDefault(event.code == -2 ? R.string.resultcode_weixin_cancel : R.string.resultcode_weixin_error)));
            }
        }
    }
}
