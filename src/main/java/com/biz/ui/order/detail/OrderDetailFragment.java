/*
 * Order detail screen. On attach it reads KEY_ID from the activity intent, gives it to an
 * OrderDetailViewModel, registers for EventBus events and creates a PayFlowController. On view
 * creation it adds a customer-service toolbar item, observes the view model's outputs for the
 * loaded order, delivery confirmation, re-order, return check and errors, and then starts loading.
 * Each loaded order rebuilds contentContainer from holders chosen by order state and delivery
 * type. An OrderChangedEvent, such as the one the deliveryman holder posts after phone
 * verification, triggers a reload. The error dialog either retries or closes the screen.
 */
package com.biz.ui.order.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.ErrorInfo;
import com.biz.event.OrderChangedEvent;
import com.biz.model.entity.order.ConformDeliveryEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderReturnValidateEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.order.aftersales.AfterSalesApplyFragment;
import com.biz.ui.order.PayFlowController;
import com.biz.util.BizAlertDialog;
import com.biz.util.ActivityRouter;
import com.biz.util.PriceFormatter;
import com.biz.util.BarcodeUtils;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.DialogUtil;
import com.biz.util.ToastUtils;
import com.biz.util.DensityUtils;
import com.google.zxing.WriterException;
import com.qiyukf.unicorn.api.ProductDetail;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;
import com.biz.util.AppUtils;

public class OrderDetailFragment extends BaseOrderDetailFragment
{

    String orderCode;
    private Set<String> seenKeys = new HashSet<String>();
    /**
     * The last order delivered by the view model; it stays null until the first load, and the
     * customer-service menu reads it.
     */
    OrderEntity order;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The key string combines "DETAIL" with the view-model class name, so this screen gets its
        // own named view model instance.
        initViewModel(OrderDetailViewModel.class,
            "DETAIL" + OrderDetailViewModel.class.getCanonicalName(), true);

        // KEY_ID comes from the caller, or from OrderDetailActivity when the screen is opened
        // through a URI with orderCode.
        orderCode = getActivity().getIntent().getStringExtra("KEY_ID");
        viewModel.setDetailOrderCode(orderCode);

        EventBus.getDefault().register(this);

        // The controller needs the view model, so it is created after initViewModel.
        presenter = new PayFlowController(viewModel, this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        presenter.unregisterEvents();
    }

    /**
     * Called on the main thread by EventBus for each OrderChangedEvent, and reloads the order so
     * the shown data matches the server.
     */
    public void onEventMainThread(OrderChangedEvent event)
    {
        reloadOrder();
    }

    private PayFlowController presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Binds the controller's observers before this fragment's observers below are attached.
        presenter.bindFragmentObservers();

        Menu menu = toolbar.getMenu();
        // Item id 0 is the id that onCustomerServiceClick checks for.
        menu.add(0, 0, 0, "客服").setIcon(R.drawable.vector_custom_111a2c)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener((menuItem) -> onCustomerServiceClick(menuItem));
        //页面数据加载成功
        viewModel.getOrderDetail().observe(this,
            (orderEntity) -> onOrderLoaded(orderEntity));
        //确认收货
        viewModel.getDeliveryConfirm().observe(this,
            (conformDeliveryEntity) -> onConfirmDeliverySuccess(conformDeliveryEntity));
        //重新购买触发再来一单
        viewModel.getCartUpdated().observe(this,
            (reOrder) -> showAddToCartDialog(reOrder));
        //售后数据加载成功
        viewModel.getReturnValidate().observe(this,
            (applyType) -> onReturnValidated(applyType));
        //网络请求异常
        viewModel.getGeneralError().observe(this,
            (errorInfo) -> showErrorDialog(errorInfo));

        reloadOrder();
    }

    /**
     * Builds the product card only when an order has been loaded. Otherwise an empty card is sent,
     * and the consult still opens. Returning false reports the item click as not consumed.
     */
    private boolean onCustomerServiceClick(MenuItem menuItem)
    {
        if(menuItem.getItemId() == 0)
        {
            ProductDetail.Builder builder = new ProductDetail.Builder();
            if(order != null)
            {
                builder.setTitle("订单编号：" + orderCode);
                builder.setDesc("收货地址：" +
                    (order != null && order.consignee != null ?
                        order.consignee.consigneeAddress : "") +
                    "  " +
                    (order != null && order.consignee != null ?
                        order.consignee.consigneeMobile : ""));
                // The try block makes a failed price format or an empty item list non-fatal. With
                // empty orderItems, setNote has already run and get(0) throws, so the card keeps
                // the note but has no picture.
                try
                {
                    builder.setNote("合计：" + PriceFormatter.formatPrice(order.payableAmount) + "(门店：" +
                        order.depotCode + ")");
                    builder.setPicture(
                        ImageUrls.getImageUrl(order != null ? order.orderItems.get(0).logo : ""));
                }
                catch (Exception e)
                {
                }
                // The order page link puts orderCode in the query and the page name after the '#'.
                // The same link is passed again as the consult source.
                String url = "https://m.shop.example/index.html?orderCode=" + orderCode +
                    "#orderDetail.html";
                builder.setUrl(url);
                builder.setShow(1);
                builder.setAlwaysSend(true);
            }
            CustomerServiceUtil.openProductConsult(
                "https://m.shop.example/index.html?orderCode=" + orderCode + "#orderDetail.html",
                "Android-订单详情", builder.build());
        }

        return false;
    }

    /**
     * Hides the spinner started by reloadOrder, caches the order for the menu and rebuilds the
     * content.
     */
    private void onOrderLoaded(OrderEntity orderEntity)
    {
        setProgressVisible(false);
        order = orderEntity;
        showOrder(orderEntity);
    }

    private void onConfirmDeliverySuccess(ConformDeliveryEntity deliveryEntity)
    {
        // A lucky-order promotion in the reply opens the success page with the order code and the
        // promotion data. Otherwise only a toast confirms receipt.
        if(deliveryEntity.luckyOrderPromotionRspVo != null)
        {
            ActivityRouter.create().putExtra("KEY_ID", deliveryEntity.orderCode).putExtra(
                "KEY_INFO", deliveryEntity.luckyOrderPromotionRspVo).startFragment(
                getActivity(), ConformDeliverySuccessFragment.class);
        }
        else
        {
            ToastUtils.showShort(getContext(), "确认收货成功！");
        }
    }

    ConfirmDialog addToCartDialog = null;

    /**
     * The Boolean value is not read, so any emission from the cart-updated data shows the
     * go-to-cart dialog.
     */
    private void showAddToCartDialog(Boolean reOrder)
    {
        setProgressVisible(false);
        addToCartDialog = DialogUtil.showCustomDialog(getContext(),
            getResources().getString(R.string.text_add_to_cart),
            getResources().getString(R.string.text_go_to_cart_btn),
            getResources().getString(R.string.text_confirm), (sure) -> {
                onGoToCartClick(sure);
            }, (cancel) -> {
                onKeepShoppingClick(cancel);
            }
        );

    }

    private void onKeepShoppingClick(Object cancel)
    {
        addToCartDialog.dismiss();
    }

    /**
     * The cart opens through the login check callback, but the dialog is dismissed right away
     * whatever the login outcome.
     */
    private void onGoToCartClick(Object sure)
    {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            openNowCart();
        });
        addToCartDialog.dismiss();
    }

    private void openNowCart()
    {
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    /**
     * When the return check passes, the after-sales form opens for the order. When it fails, the
     * server's message is shown with a single confirm button.
     */
    private void onReturnValidated(OrderReturnValidateEntity orderReturnValidateEntity)
    {
        setProgressVisible(false);
        if(orderReturnValidateEntity.returnValidate)
        {
            ActivityRouter.create().putExtra("KEY_ID", orderReturnValidateEntity.orderCode).startFragment(getActivity(),
                AfterSalesApplyFragment.class);
        }
        else
        {
            DialogUtil.showCustomDialog(getContext(), orderReturnValidateEntity.msg, null,
                "确定", null, null);
        }
    }

    /**
     * Decides whether closing the error dialog also finishes the screen: false finishes it, true
     * keeps it open for a retry.
     */
    private boolean retryRequested;

    /**
     * Resets the retry flag for each new error, so only a press of the retry button keeps the
     * screen open. A null or empty message falls back to a generic one.
     */
    private void showErrorDialog(ErrorInfo errorInfo)
    {
        setProgressVisible(false);
        retryRequested = false;
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        builder.setMessage(errorInfo != null && !TextUtils.isEmpty(errorInfo.message) ?
            errorInfo.message : "未知错误！");
        builder.setPositiveButton(R.string.btn_confirm,
            (dialog, which) -> onDialogConfirm(dialog, which));
        builder.setNegativeButton(R.string.btn_re,
            (dialog, which) -> onDialogRetry(dialog, which));
        builder.setOnDismissListener((dialog) -> onDialogDismiss(dialog));
        builder.show();
    }

    /**
     * Runs for every way the dialog closes, including back and outside taps, so every close except
     * retry finishes the screen.
     */
    private void onDialogDismiss(DialogInterface dialog)
    {
        if(retryRequested)
            return;
        finish();
    }

    private void onDialogRetry(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Setting the flag keeps onDialogDismiss from finishing the screen while reloadOrder
        // fetches again.
        retryRequested = true;
        reloadOrder();
    }

    private void onDialogConfirm(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // With the flag false, the following dismissal finishes the screen, so confirming an error
        // leaves the page.
        retryRequested = false;
    }

    /**
     * Clears the container first so that reloads replace earlier views instead of appending to
     * them. A null order leaves the page empty.
     */
    protected void showOrder(OrderEntity order)
    {
        contentContainer.removeAllViews();

        if(order == null)
        {
            return;
        }

        // 自提码
        if("WAIT_RECEIVE".equals(order.nowState) && order.delivery != null &&
            "USER_TRANSPORT".equals(order.delivery.deliverType))
        {
            // The pickup code holder is created for self-pickup orders waiting for receipt, but
            // stays visible only when selfCode is non-empty.
            OrderZitiCodeViewHolder holder = createZitiCodeHolder();
            String code = order.delivery != null ? order.delivery.selfCode : null;
            if(!TextUtils.isEmpty(code))
            {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.textCode.setText(code != null ? code : "");
                try
                {
                    // A 120dp QR code and a barcode are made from the same pickup code. An
                    // encoding failure leaves that image blank instead of breaking the page.
                    holder.qrView.setImageBitmap(
                        BarcodeUtils.createQrCode(code, DensityUtils.dp2px(120.0F)));
                }
                catch (WriterException ignored)
                {
                }
                try
                {
                    holder.imageTiaoCode.setImageBitmap(BarcodeUtils.createBarcode(code));
                }
                catch (Exception ignored)
                {
                }

                // The spacer is added only when the code block is shown, so a hidden block leaves
                // no gap.
                addSpacer(contentContainer);
            }
            else
            {
                holder.itemView.setVisibility(View.GONE);
            }
        }

        // The status holder is created for every order, and the rest of this method fills in its
        // optional sections.
        OrderStatusViewHolder holder = createStatusHolder();

        // 配送时间
        if(("WAIT_PAY".equals(order.nowState) || "WAIT_PICKING".equals(order.nowState) ||
            "PICKING".equals(order.nowState) || "WAIT_DELIVERY".equals(order.nowState) ||
            "WAIT_RECEIVE".equals(order.nowState)) && order.delivery != null &&
            "STORE_TRANSPORT".equals(order.delivery.deliverType))
        {
            // The delivery time is shown only for store delivery, from waiting-for-payment up to
            // waiting-for-receipt.
            holder.layoutDeliveryTime.setVisibility(View.VISIBLE);
            holder.bindDeliveryStatus(order);
        }
        else
        {
            holder.layoutDeliveryTime.setVisibility(View.GONE);
        }

        // 收货地址
        holder.bindAddress(order.consignee);

        if(order.slowWillCompensate != null)
        {
            holder.layoutSlowCompensate.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(order.slowWillCompensate.info) &&
                order.slowWillCompensate.info.contains("${") &&
                order.slowWillCompensate.info.contains("}"))
            {
                // Placeholders are highlighted only when the first "${" comes before the first
                // "}". For example, "赔 ${5元} 券" renders 5元 in yellow. Text like "a}b${c" is shown
                // unchanged.
                if(order.slowWillCompensate.info.indexOf("${") <
                    order.slowWillCompensate.info.indexOf("}"))
                {
                    holder.tvSlowCompensateTip.setText(Html.fromHtml(
                        order.slowWillCompensate.info.replace("${", "<font color='#FFD01C'>")
                             .replace("}", "</font>")));
                }
                else
                {
                    holder.tvSlowCompensateTip.setText(order.slowWillCompensate.info);
                }
            }
            else
            {
                holder.tvSlowCompensateTip.setText(order.slowWillCompensate.info);
            }

            // Tapping the compensation tip opens the rule page URL of this order.
            ViewClicks.clicks(holder.tvSlowCompensateTip).subscribe((v) -> {
                onCompensateTipClick(order, v);
            });
        }
        else
        {
            holder.layoutSlowCompensate.setVisibility(View.GONE);
        }

        addSpacer(contentContainer);

        // 快递信息
        if(order.delivery != null && "THRID_TRANSPORT".equals(order.delivery.deliverType) &&
            !TextUtils.isEmpty(order.delivery.expressName))
        {
            // Third-party express hides the compensation block even if it was shown above. When
            // expressNumber is null, both the number and its title are hidden.
            holder.layoutSlowCompensate.setVisibility(View.GONE);
            holder.spaceLine.setVisibility(View.VISIBLE);
            holder.layoutDeliveryInfo.setVisibility(View.VISIBLE);
            holder.tvCompany.setText(order.delivery.expressName);
            holder.tvDeliveryCode
                .setText(order.delivery.expressNumber != null ? order.delivery.expressNumber :
                    "");
            holder.tvDeliveryCodeTitle.setVisibility(
                order.delivery.expressNumber != null ? View.VISIBLE : View.GONE);
            holder.tvDeliveryCode.setVisibility(
                order.delivery.expressNumber != null ? View.VISIBLE : View.GONE);

            // Tapping the tracking number copies it to the clipboard.
            ViewClicks.clicks(holder.tvDeliveryCode)
                      .subscribe((v) -> onDeliveryCodeClick(holder, v));
        }


        // 配送员信息
        if(("WAIT_RECEIVE".equals(order.nowState) || "WAIT_EVALUATION".equals(order.nowState) ||
            "FINISHED".equals(order.nowState)) && order.delivery != null &&
            "STORE_TRANSPORT".equals(order.delivery.deliverType))
        {
            // The delivery person is shown for store delivery once the order is waiting for
            // receipt, waiting for evaluation or finished.
            createDeliverymanHolder().bindDeliveryman(order);
            addSpacer(contentContainer);
        }

        // The goods list, the order info and the bottom logo are added for every order, in this
        // order.
        OrderGoodsViewHolder orderGoodsViewHolder = createGoodsHolder();
        orderGoodsViewHolder.bindTitle(order);
        orderGoodsViewHolder.bindGoods(order.orderItems, order.orderType);
        addSpacer(contentContainer);
        createInfoHolder().bindOrder(order);
        createBottomLogoHolder();

        // When payWayOnlineOrOffline is "0", the offline payment notice is appended after the
        // logo.
        if("0".equals(order.payWayOnlineOrOffline))
        {
            addOfflinePaymentNotice();
        }
    }

    private void onCompensateTipClick(OrderEntity order, Object click)
    {
        UrlOpener.open(getContext(), order.slowWillCompensate.rulePageUrl);
    }

    /**
     * Copies the text shown at tap time, which is the tracking number set in showOrder.
     */
    private void onDeliveryCodeClick(OrderStatusViewHolder holder, Object v)
    {
        AppUtils.copyText(getContext(), holder.tvDeliveryCode.getText().toString());
    }

    /**
     * Adds a transparent gap of 8dp height at the full container width between sections.
     */
    private void addSpacer(ViewGroup container)
    {
        View spacer = new View(container.getContext());
        LinearLayout.LayoutParams params = new LinearLayout
            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(8.0F));
        spacer.setBackgroundColor(container.getResources().getColor(R.color.color_transparent));
        spacer.setLayoutParams(params);
        container.addView(spacer);
    }

    /**
     * Shows the spinner, which onOrderLoaded or one of the other result handlers hides when the
     * view model responds.
     */
    protected void reloadOrder()
    {
        setProgressVisible(true);
        viewModel.loadOrderDetail();
    }
}
