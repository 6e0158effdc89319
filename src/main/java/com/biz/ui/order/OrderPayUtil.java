/*
 * Connects a pay view model to the screen that owns it. It observes the model's LiveData outputs
 * and starts the matching payment route: WeChat, Alipay, a wallet password, a card SMS code, or an
 * H5 pay web page. Each outcome becomes a PayCompleteEntity posted back to the same model and
 * shown by a single observer. WeChat and H5 results arrive as EventBus events, which is why both
 * constructors register. Events and Alipay results are matched by tag plus the model's pay order
 * code. initPay ends a fragment screen on the success page or the cart, while initPayWallet
 * refreshes a wallet activity instead.
 */
package com.biz.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.biz.event.BeerCardEvent;
import com.biz.event.H5PaySuccessEvent;
import com.biz.event.OrderChangedEvent;
import app.api.UserManager;
import com.biz.model.entity.PayCompleteEntity;
import com.biz.model.entity.order.PayResult;
import com.biz.share.weixin.SendWX;
import com.biz.share.weixin.WeiXinPayEvent;
import com.biz.ui.R;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.success.OrderPaySuccessFragment;
import com.biz.ui.order.success.OrderSuccessFragment;
import com.biz.ui.user.wallet.BaseWalletActivity;
import com.biz.ui.web.H5PayWebViewActivity;
import com.biz.util.ActivityStack;
import com.biz.util.BizAlertDialog;
import com.biz.util.DialogUtilExt;
import com.biz.util.ActivityRouter;
import com.biz.util.LogUtils;
import com.biz.widget.CodeCountDownTimer;
import com.growingio.android.sdk.autoburry.VdsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 订单支付工具类
 * 在Fragment或者Activity onDestroy 时调用 onDestroy() 移除监听
 */
public class OrderPayUtil {
    private PayViewModel mViewModel;
    /**
     * Only one of mBaseActivity and mBaseFragment is set, depending on the constructor used; the
     * other stays null.
     */
    private BaseActivity mBaseActivity;
    private BaseFragment mBaseFragment;
    /**
     * Set by the retry button of the load-error dialog, so that dialog's dismiss listener skips
     * the navigation that confirm triggers.
     */
    private boolean retryRequested;
    /**
     * Prefix joined to the pay order code to build the id written into WeChat extData and the H5
     * page extras. With tag "A" and code "1001", incoming events must carry "A1001". It is empty
     * by default, so the id is then the bare code.
     */
    private String tag = "";
    /**
     * Order codes already reported as paid by WeChat or Alipay; a second success for the same code
     * is dropped. Entries are removed only by the H5 pay route in initPay.
     */
    private Set<String> mPayCompleteSet = new HashSet<>();

    /**
     * Registers with EventBus at once, so WeChat and H5 events are delivered from construction on.
     */
    public OrderPayUtil(PayViewModel viewModel, BaseActivity baseActivity) {
        EventBus.getDefault().register(this);
        this.mViewModel = viewModel;
        this.mBaseActivity = baseActivity;
    }

    /**
     * initPay() needs this constructor, since it reads mBaseFragment.
     */
    public OrderPayUtil(PayViewModel viewModel, BaseFragment baseFragment) {
        EventBus.getDefault().register(this);
        this.mViewModel = viewModel;
        this.mBaseFragment = baseFragment;
    }

    /**
     * Set this before a payment starts. The same tag plus code string is written into outgoing pay
     * data and compared against incoming events.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the WeChat result on the main thread. An event with an empty id, or an id other than
     * tag plus the current pay order code, belongs to another payment and is ignored. Code 0 posts
     * success once per order code. Code -2 posts the cancel text, and any other code posts the
     * error text.
     */
    public void onEventMainThread(WeiXinPayEvent event) {
        if (TextUtils.isEmpty(event.orderId)) {
            return;
        }
        if (!event.orderId.equals(tag + mViewModel.getPayOrderCode())) {
            return;
        }
        if (event.code == 0) {
            if (mPayCompleteSet.contains(mViewModel.getPayOrderCode())) {
                return;
            }
            mPayCompleteSet.add(mViewModel.getPayOrderCode());
            if (mViewModel != null) {
                PayCompleteEntity entity = new PayCompleteEntity(mViewModel.getPayOrderCode());
                mViewModel.getPayCompleteLiveData().postValue(entity);
            }
        } else {
            if (mViewModel != null) {
                PayCompleteEntity entity = new PayCompleteEntity(mViewModel.getPayOrderCode(), getString(event.code == -2 ? R.string.resultcode_weixin_cancel : R.string.resultcode_weixin_error));
                mViewModel.getPayCompleteLiveData().postValue(entity);
            }
        }
    }

    /**
     * tonglian h5 支付完成
     */
    public void onEventMainThread(H5PaySuccessEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.orderCode)) {
            return;
        }
        if (!event.orderCode.equals(tag + mViewModel.getPayOrderCode())) {
            return;
        }
        // Unlike the WeChat handler, this success is not recorded in mPayCompleteSet, so repeated
        // events post repeated results.
        if (event.code == 0) {
            PayCompleteEntity entity = new PayCompleteEntity(mViewModel.getPayOrderCode());
            mViewModel.getPayCompleteLiveData().postValue(entity);
        } else {
            PayCompleteEntity entity = new PayCompleteEntity(mViewModel.getPayOrderCode(), "支付失败！");
            mViewModel.getPayCompleteLiveData().postValue(entity);
        }
    }

    /**
     * Resolves a string resource through the fragment first, then the activity. One of them is
     * null by construction, so the resulting exception is caught and the next source is tried. If
     * neither works, a fixed failure text is returned.
     */
    private String getString(Integer resid) {
        try {
            return mBaseFragment.getString(resid);
        } catch (Exception e) {
            try {
                return mBaseActivity.getString(resid);
            } catch (Exception ex) {
                return "支付失败！";
            }
        }
    }

    /**
     * Precondition: this object was built with the fragment constructor, because every observer
     * registered uses mBaseFragment as its lifecycle owner.
     */
    public void initPay() {
        initPay(mViewModel, mBaseFragment);
    }

    /**
     * Kept so a successful payment can dismiss whichever keyboard dialog is open.
     */
    PayKeyboardDialog walletPayKeyboardDialog = null;
    PayKeyboardDialog beerPayKeyboardDialog = null;
    /**
     * Created for each beer-card dialog and reused for its resends. It is bound to the code text
     * view of that dialog: 60 * 1000 ms total with 1000 ms ticks, so a 60-second resend countdown.
     */
    CodeCountDownTimer mDownTimer;

    /**
     * Adds one observer per model LiveData, all tied to the fragment's lifecycle. Each call adds
     * another full set, so calling it twice doubles every reaction.
     */
    private void initPay(PayViewModel viewModel, BaseFragment baseFragment) {
        // On failure to load pay info, the user may confirm, which leaves for the cart, or retry.
        // Retry sets retryRequested first, so the dismiss listener does not navigate away.
        viewModel.getLoadPayErrorLiveData().observe(baseFragment, error -> {
            // Reset for each new error, so a retry flag left by an earlier dialog does not
            // suppress this dialog's navigation.
            retryRequested = false;
            baseFragment.setProgressVisible(false);
            AlertDialog.Builder builder = new BizAlertDialog.Builder(baseFragment.getContext());
            builder.setMessage(TextUtils.isEmpty(error) ? "加载支付信息失败！" : error);
            builder.setPositiveButton(R.string.btn_confirm, (dialog, which1) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which1);
                dialog.dismiss();
                retryRequested = false;
            });
            builder.setNegativeButton(R.string.btn_re, (dialog, which1) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which1);
                dialog.dismiss();
                retryRequested = true;
                baseFragment.setProgressVisible(true);
                // Retry only covers WeChat and Alipay; for any other pay type the progress is
                // hidden again and the dialog just closes.
                if ("WECHAT".equals(viewModel.getOrderPayType())) {
                    viewModel.payWeiXin();
                } else if ("ALIPAY".equals(viewModel.getOrderPayType())) {
                    viewModel.payAlipay();
                } else {
                    baseFragment.setProgressVisible(false);
                }
            });
            builder.setOnDismissListener(dialogInterface -> {
                if (retryRequested) {
                    return;
                }
                // Without a retry, the cart is opened and OrderChangedEvent posted, but only when
                // the top activity is MainActivity; otherwise the dismissal does nothing.
                Activity mActivity = ActivityStack.getTopActivity();
                if (mActivity != null && mActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) mActivity;
                    mainActivity.openCart();
                    EventBus.getDefault().post(new OrderChangedEvent());
                }
            });
            builder.show();
        });
        // A delivery-order result skips payment. It opens the order success screen with the code
        // and the returned list, then finishes the host activity.
        viewModel.getCreateDeliveryOrderDataLiveData().observe(baseFragment, arrayList -> {
            baseFragment.setProgressVisible(false);
            ActivityRouter.create()
                    .putExtra("KEY_ID", viewModel.getPayOrderCode())
                    .putExtra("KEY_LIST", arrayList)
                    .startFragment(baseFragment.getActivity(), OrderSuccessFragment.class);
            baseFragment.getBaseActivity().finish();
        });
        viewModel.getWeixinPayLiveData().observe(baseFragment, weiXinPayEntity -> {
            // Progress stays on until a result returns through the WeChat event and the
            // pay-complete observer. extData is set to the same tag plus code string that
            // onEventMainThread compares event ids against.
            baseFragment.setProgressVisible(true);
            if (weiXinPayEntity != null) {
                weiXinPayEntity.extData = tag + viewModel.getPayOrderCode();
                new SendWX(baseFragment.getContext())
                        .payWeiXin(weiXinPayEntity.getPayReq());
            }
        });
        // An empty pay string leaves progress showing and starts nothing.
        viewModel.getmAlipayLiveData().observe(baseFragment, aliPayInfo -> {
            baseFragment.setProgressVisible(true);
            if (!TextUtils.isEmpty(aliPayInfo)) {
                // payV2 blocks while the Alipay SDK runs, so it runs on a new thread, and results
                // return through postValue, which delivers them on the main thread. Only status
                // "9000" counts as success. Any other status posts the SDK memo, or a default text
                // when the memo is empty.
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(baseFragment.getBaseActivity());
                    Map<String, String> result = alipay.payV2(aliPayInfo, true);
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String error = payResult.getMemo();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mPayCompleteSet.contains(viewModel.getPayOrderCode())) {
                            return;
                        }
                        mPayCompleteSet.add(viewModel.getPayOrderCode());
                        if (viewModel != null) {
                            PayCompleteEntity entity = new PayCompleteEntity(viewModel.getPayOrderCode());
                            viewModel.getPayCompleteLiveData().postValue(entity);
                        }
                    } else {
                        PayCompleteEntity error1 = new PayCompleteEntity(viewModel.getPayOrderCode(), TextUtils.isEmpty(error) ? "支付失败" : error);
                        viewModel.getPayCompleteLiveData().postValue(error1);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });

        viewModel.getWalletPayLiveData().observe(baseFragment, noUse -> {
            // The entered password is stored on the model and submitted with progress shown. The
            // second callback posts a failure with the cancel text, which the pay-complete
            // observer shows as an error alert.
            walletPayKeyboardDialog = DialogUtilExt.showPayKeyboardDialog(
                    baseFragment.getContext(),
                    "请输入支付密码",
                    pwd -> {
                        mBaseFragment.setProgressVisible(true);
                        viewModel.setWalletPwd(pwd);
                        viewModel.submitWallet(baseFragment.getContext());
                    },
                    () -> {
                        PayCompleteEntity entity = new PayCompleteEntity(viewModel.getPayOrderCode(), getString(R.string.resultcode_weixin_cancel));
                        viewModel.getPayCompleteLiveData().postValue(entity);
                    }
            );
        });

        viewModel.getBeerCardLiveData().observe(baseFragment, noUse -> {
            // The same keyboard dialog, asking for an SMS code. It adds callbacks that resend the
            // code and request a voice code to the logged-in user's mobile.
            beerPayKeyboardDialog = DialogUtilExt.showPayKeyboardDialog(
                    baseFragment.getContext(),
                    "请输入短信验证码",
                    pwd -> {
                        mBaseFragment.setProgressVisible(true);
                        viewModel.setWalletPwd(pwd);
                        viewModel.submitBeerCard(baseFragment.getContext());
                    },
                    () -> {
                        PayCompleteEntity entity = new PayCompleteEntity(viewModel.getPayOrderCode(), getString(R.string.resultcode_weixin_cancel));
                        viewModel.getPayCompleteLiveData().postValue(entity);
                    },
                    () -> viewModel.sendBeerCardPaySMSRepeat(),
                    () -> viewModel.sendVoiceSms(UserManager.getInstance().getUserInfo().mobile)
            );
            // The timer is started on every open or resend; it is created anew for each dialog.
            mDownTimer = new CodeCountDownTimer(baseFragment.getActivity(), beerPayKeyboardDialog.viewHolder.codeView.getGetCodeTextView(), R.string.text_send_code, R.string.btn_resend_count, 60 * 1000, 1000, R.color.color_004dbb, R.color.color_666666);
            mDownTimer.start();
        });

        // A resend reuses the current timer and creates one only if none exists. Creating one
        // reads beerPayKeyboardDialog, so the card dialog must have been opened before.
        viewModel.getBeerCardRepeatLiveData().observe(baseFragment, noUse -> {
            if (mDownTimer == null) {
                mDownTimer = new CodeCountDownTimer(baseFragment.getActivity(), beerPayKeyboardDialog.viewHolder.codeView.getGetCodeTextView(), R.string.text_send_code, R.string.btn_resend_count, 60 * 1000, 1000, R.color.color_004dbb, R.color.color_666666);
            }
            mDownTimer.start();
        });

        viewModel.getSmsVoiceLiveData().observe(baseFragment, noUse -> {
            DialogUtilExt.showVoiceSmsConfirmDialog(baseFragment.getContext());
        });

        // Before the H5 page opens, the order code is removed from mPayCompleteSet, so a later
        // WeChat or Alipay success for it is not dropped. Any exception while building or starting
        // the intent posts a failure instead.
        viewModel.getPayTonglianLiveData().observe(baseFragment, url -> {
            try {
                if (mPayCompleteSet.contains(viewModel.getPayOrderCode())) {
                    mPayCompleteSet.remove(viewModel.getPayOrderCode());
                }
                LogUtils.debug("H5_PAY:" + url);
                Intent mIntent = new Intent(baseFragment.getContext(), H5PayWebViewActivity.class);
                mIntent.setData(Uri.parse(url));
                mIntent.putExtra("KEY_ID", tag + viewModel.getPayOrderCode());
                baseFragment.startActivity(mIntent);
            } catch (Exception e) {
                PayCompleteEntity entity = new PayCompleteEntity(viewModel.getPayOrderCode(), "支付失败！");
                viewModel.getPayCompleteLiveData().postValue(entity);
            }
        });

        // Every outcome posted above is shown here. Success keeps progress on for 800 ms, then
        // hides it, posts OrderChangedEvent and opens the pay success screen with the code, the
        // preview flag and the code list. Both keyboard dialogs are dismissed at once, without
        // waiting for the delay.
        viewModel.getPayCompleteLiveData().observe(baseFragment, payCompleteEntity -> {
            if (payCompleteEntity.isComplete) {
                baseFragment.setProgressVisible(true);
                baseFragment.getBaseActivity()
                        .getWindow()
                        .getDecorView()
                        .postDelayed(() -> {
                            baseFragment.setProgressVisible(false);
                            ActivityStack.getTopActivity();
                            EventBus.getDefault().post(new OrderChangedEvent());
                            ActivityRouter.create()
                                    .putExtra("KEY_ID", payCompleteEntity.orderCode)
                                    .putExtra("KEY_BOOLEAN", viewModel.getIsPreview())
                                    .putExtra("KEY_LIST", viewModel.getShowListOrderCode())
                                    .startFragment(
                                            baseFragment.getBaseActivity(),
                                            OrderPaySuccessFragment.class
                                    );
                        }, 800);
                if (walletPayKeyboardDialog != null) {
                    walletPayKeyboardDialog.dismiss();
                }
                if (beerPayKeyboardDialog != null) {
                    beerPayKeyboardDialog.dismiss();
                }
            } else {
                // A failure hides progress and shows its message. Once that alert closes, the cart
                // opens 300 ms later, but only if MainActivity is on top.
                baseFragment.setProgressVisible(false);
                AlertDialog.Builder builder = new BizAlertDialog.Builder(baseFragment.getContext());
                builder.setTitle(baseFragment.getContext().getString(R.string.dialog_title_notice));
                builder.setMessage(payCompleteEntity.message);
                builder.setPositiveButton(R.string.btn_confirm, (dialog1, which1) -> VdsAgent.lambdaOnDialogClick(dialog1, which1));
                builder.setOnDismissListener(dialogInterface -> {
                    dialogInterface.dismiss();
                    Activity mActivity = ActivityStack.getTopActivity();
                    if (mActivity != null && mActivity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) mActivity;
                        //延时打开购物车
                        mainActivity.getWindow().getDecorView().postDelayed(() -> mainActivity.openCart(), 300);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 钱包页面的支付监听，支付成功后刷新钱包页面
     */
    public void initPayWallet(BaseWalletActivity activity) {
        // Needs the activity constructor, since every observer here uses mBaseActivity as owner.
        // In this dialog the confirm button is the negative one and retry the positive one. Retry
        // calls payWeiXin whatever the pay type.
        mViewModel.getLoadPayErrorLiveData().observe(mBaseActivity, error -> {
            retryRequested = false;
            mBaseActivity.setProgressVisible(false);
            AlertDialog.Builder builder = new BizAlertDialog.Builder(mBaseActivity);
            builder.setMessage(TextUtils.isEmpty(error) ? "加载支付信息失败！" : error);
            builder.setNegativeButton(R.string.btn_confirm, (dialog, which1) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which1);
                dialog.dismiss();
                retryRequested = false;
            });
            builder.setPositiveButton(R.string.btn_re, (dialog, which1) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which1);
                dialog.dismiss();
                retryRequested = true;
                mBaseActivity.setProgressVisible(true);
                mViewModel.payWeiXin();
            });
            // Without a retry, dismissing the error dialog finishes the wallet activity.
            builder.setOnDismissListener(dialogInterface -> {
                if (retryRequested) {
                    return;
                }
                mBaseActivity.finish();
            });
            builder.show();
        });
        // Delivery-order data only hides progress here; no screen is opened.
        mViewModel.getCreateDeliveryOrderDataLiveData().observe(mBaseActivity, arrayList -> {
            mBaseActivity.setProgressVisible(false);
        });
        mViewModel.getWeixinPayLiveData().observe(mBaseActivity, weiXinPayEntity -> {
            mBaseActivity.setProgressVisible(true);
            if (weiXinPayEntity != null) {
                weiXinPayEntity.extData = tag + mViewModel.getPayOrderCode();
                new SendWX(mBaseActivity)
                        .payWeiXin(weiXinPayEntity.getPayReq());
            }
        });
        // Same Alipay flow as in initPay, run on its own thread with the activity as the SDK's
        // host.
        mViewModel.getmAlipayLiveData().observe(mBaseActivity, aliPayInfo -> {
            mBaseActivity.setProgressVisible(true);
            if (!TextUtils.isEmpty(aliPayInfo)) {
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(mBaseActivity);
                    Map<String, String> result = alipay.payV2(aliPayInfo, true);
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String error = payResult.getMemo();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mPayCompleteSet.contains(mViewModel.getPayOrderCode())) {
                            return;
                        }
                        mPayCompleteSet.add(mViewModel.getPayOrderCode());
                        if (mViewModel != null) {
                            PayCompleteEntity entity = new PayCompleteEntity(mViewModel.getPayOrderCode());
                            mViewModel.getPayCompleteLiveData().postValue(entity);
                        }
                    } else {
                        PayCompleteEntity error1 = new PayCompleteEntity(mViewModel.getPayOrderCode(), TextUtils.isEmpty(error) ? "支付失败" : error);
                        mViewModel.getPayCompleteLiveData().postValue(error1);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });

        // Unlike initPay, this route does not clear the order code from mPayCompleteSet before the
        // page opens.
        mViewModel.getPayTonglianLiveData().observe(mBaseActivity, url -> {
            try {
                Intent mIntent = new Intent(mBaseActivity, H5PayWebViewActivity.class);
                mIntent.setData(Uri.parse(url));
                mIntent.putExtra("KEY_ID", tag + mViewModel.getPayOrderCode());
                mBaseActivity.startActivity(mIntent);
            } catch (Exception e) {
                PayCompleteEntity entity = new PayCompleteEntity(mViewModel.getPayOrderCode(), "支付失败！");
                mViewModel.getPayCompleteLiveData().postValue(entity);
            }
        });

        mViewModel.getPayCompleteLiveData().observe(mBaseActivity, payCompleteEntity -> {
            // Success shows progress, which this method does not hide again. If the activity
            // passed in is non-null, it refreshes the wallet and shows a toast; BeerCardEvent is
            // posted in either case.
            if (payCompleteEntity.isComplete) {
                mBaseActivity.setProgressVisible(true);
                if (activity != null) {
                    activity.refreshWallet();
                    activity.showToast(R.string.text_pay_success);
                }
                EventBus.getDefault().post(new BeerCardEvent());
            } else {
                // A failure shows its message in a notice alert whose dismissal does nothing else.
                mBaseActivity.setProgressVisible(false);
                AlertDialog.Builder builder = new BizAlertDialog.Builder(mBaseActivity);
                builder.setTitle(mBaseActivity.getString(R.string.dialog_title_notice));
                builder.setMessage(payCompleteEntity.message);
                builder.setPositiveButton(R.string.btn_confirm, (dialog1, which1) -> VdsAgent.lambdaOnDialogClick(dialog1, which1));
                builder.setOnDismissListener(dialogInterface -> {
                    dialogInterface.dismiss();
                });
                builder.show();
            }
        });
    }
}
