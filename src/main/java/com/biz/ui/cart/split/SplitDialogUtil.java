/*
 * Sends a checkout request to an order preview screen, always after passing through the login
 * dialog callback. The cart entry point first checks that something is selected, then sends shop
 * users into the split decision and everyone else to NowPreviewFragment. The split decision asks
 * CartDataCache whether the order would be split. If it would, a two-option radio dialog decides
 * the KEY_BOOLEAN extra; otherwise ShopPreviewFragment opens at once. Pre-sell orders (normal
 * false) carry "pre_sell" in KEY_TYPE and an overlay flag on both paths.
 */
package com.biz.ui.cart.split;

import android.app.Activity;

import app.api.UserManager;
import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.ui.cart.CartDataCache;
import com.biz.ui.order.preview.NowPreviewFragment;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.biz.util.DialogUtil;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.widget.RadioDialog;

/**
 * 拆单dialog
 */
public class SplitDialogUtil {

    /**
     * These are the ids of the two dialog rows; the chosen row's id compared with SPLIT becomes
     * the KEY_BOOLEAN extra.
     */
    public static final int SPLIT = 0;      //需要拆单
    public static final int NOT_SPLIT = 1;  //不需要拆单

    /**
     * 参数为购物车中的数据
     *
     * @param activity
     * @param normal
     */
    public static void startPreview(Activity activity, boolean normal) {
        // The check runs inside the callback given to createLoginDialog, so it reads the cart
        // state as it is when that callback fires.
        UserManager.getInstance().checkLogin(activity, () -> {
            if (CartDataCache.getInstance().isCheckedItem(normal)) {
                // Shop users go through the split decision with buyNow false and a null entity;
                // other users open NowPreviewFragment with no extras at all.
                if (UserManager.getInstance().isShop()) {
                    showSplitDialog(activity, false, null, normal);
                } else {
                    ActivityRouter.create().startFragment(activity, NowPreviewFragment.class);
                }
            } else {
                // Reached when isCheckedItem(normal) is false, so no preview screen is opened.
                DialogUtil.showConfirmDialog(activity, "请选择结算商品");
            }
        });
    }

    /**
     * 参数是启动预览的依据
     *
     * @param activity
     * @param buyNow
     * @param normal
     */
    public static void startPreview(Activity activity, boolean buyNow, ProductBuyNowEntity entity, boolean normal) {
        // Unlike the cart overload, this one does not check for selected items and does not branch
        // on isShop before deciding on a split.
        UserManager.getInstance().checkLogin(activity, () -> {
            showSplitDialog(activity, buyNow, entity, normal);
        });
    }

    /**
     * 需要拆单时弹出选择框，否则直接进入预览
     *
     * @param activity
     * @param buyNow
     * @param entity
     */
    public static void showSplitDialog(Activity activity, boolean buyNow, ProductBuyNowEntity entity, boolean normal) {
        // On the dialog path buyNow, entity and normal all reach the preview.
        if (CartDataCache.getInstance().isSplit()) {
            showDialog(activity, normal, buyNow, entity);
        } else {
            ActivityRouter builder = ActivityRouter.create();
            // For normal orders these two extras are left unset here, whereas the dialog path
            // always sets them (an empty type and overlay false).
            if (!normal) {
                builder.putExtra("KEY_TYPE", "pre_sell");
                builder.putExtra("KEY_BOOLEAN_OVERLAY", true);
            }
            builder.putExtra("KEY_VALUE", buyNow);
            // The product entity is attached only for buy-now previews; the cart path passes false
            // and null.
            if (buyNow) {
                builder.putExtra("KEY_DATA", entity);
            }
            builder.startFragment(activity, ShopPreviewFragment.class);
        }
    }

    /**
     * 展示拆单dialog
     *
     * @param activity
     * @param normal
     */
    private static void showDialog(Activity activity, boolean normal, boolean buyNow, ProductBuyNowEntity entity) {
        RadioDialog dialog = new RadioDialog(activity);
        dialog.setListener(data -> {
            try {
                // getId returns the boxed int from DialogDataEntity. Choosing the NOT_SPLIT row
                // (1) gives KEY_BOOLEAN false, and choosing SPLIT (0) gives true.
                int id = (int) data.getId();
                ActivityRouter router = ActivityRouter.create();
                router.putExtra("KEY_BOOLEAN", id == SPLIT);
                router.putExtra("KEY_TYPE", normal ? "" : "pre_sell");
                router.putExtra("KEY_BOOLEAN_OVERLAY", !normal);
                router.putExtra("KEY_VALUE", buyNow);
                if (buyNow) {
                    router.putExtra("KEY_DATA", entity);
                }
                router.startFragment(activity, ShopPreviewFragment.class);
            } catch (Exception ex) {
            }
        });
        // The SPLIT row is created checked, so two deliveries is the preselected answer.
        dialog.setItems(ListUtils.listOf(new DialogDataEntity(SPLIT, "两次收货（分两次收货）", true),
                new DialogDataEntity(NOT_SPLIT, "一次收货（24小时内一起发货）", false)));
        dialog.setTitle("您是否愿意分两次收货？");
        dialog.show();
    }

    /**
     * Adapts an id, title and checked flag to RadioDialog.RadioItem. setCheck changes the flag in
     * place, and getObj returns the entry itself.
     */
    private static class DialogDataEntity implements RadioDialog.RadioItem {

        private int id;
        private String title;
        private boolean isCheck;

        public DialogDataEntity(int id, String title, boolean isCheck) {
            this.id = id;
            this.title = title;
            this.isCheck = isCheck;
        }

        @Override
        public boolean isCheck() {
            return isCheck;
        }

        @Override
        public void setCheck(boolean check) {
            isCheck = check;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public Object getId() {
            return id;
        }

        @Override
        public Object getObj() {
            return this;
        }

    }

}
