/*
 * Sends the user from a cart or buy-now action to an order preview, running each entry point
 * behind UserManager's login check. checkout first requires a selected item in the chosen cart,
 * then opens either the shop preview or NowPreviewFragment depending on VIP or shop status.
 * openPreview asks CartManager.hasMixedGroups: with mixed depot and mall items it shows a
 * two-option dialog whose choice is passed to ShopPreviewFragment, otherwise it opens that
 * fragment directly.
 */
package com.biz.ui.cart.buynow;

import android.app.Activity;

import app.api.UserManager;

import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.ui.cart.CartManager;
import com.biz.ui.order.preview.NowPreviewFragment;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.widget.RadioDialog;
import com.sytelio.b2c.R;

public class BuyNowNavigator {

    /**
     * isNowCart selects which cart's selection is checked and is also passed on as openPreview's
     * isNormal flag, so false leads to the pre-sell preview.
     */
    public static void checkout(Activity activity, boolean isNowCart) {
        UserManager.getInstance().checkLogin(activity, () -> {
            if (!CartManager.getInstance().hasSelected(isNowCart)) {
                DialogUtil.showCustomDialog(activity, "请选择结算商品", null, activity.getString(R.string.text_confirm), null, null);
                return;
            }
            // 预览：没有门店时（商城模式）只有商城结算
            if (UserManager.getInstance().isVip() || UserManager.getInstance().isShop()) {
                // A cart checkout is not a buy-now, so no product data is passed.
                openPreview(activity, false, null, isNowCart);
            } else {
                ActivityRouter.create().startFragment(activity, NowPreviewFragment.class);
            }
        });
    }

    public static void openPreviewWithLogin(Activity activity, boolean isNowCartType, ProductBuyNowEntity data, boolean isNormal) {
        UserManager.getInstance().checkLogin(activity, () -> {
            openPreview(activity, isNowCartType, data, isNormal);
        });
    }

    /**
     * Extras: KEY_VALUE marks a buy-now, KEY_DATA carries its product only in that case, and a
     * non-normal cart adds KEY_TYPE pre_sell with KEY_BOOLEAN_OVERLAY true.
     */
    public static void openPreview(Activity activity, boolean isNowCartType, ProductBuyNowEntity data, boolean isNormal) {
        if (CartManager.getInstance().hasMixedGroups()) {
            showTypeDialog(activity, isNormal, isNowCartType, data);
        } else {
            ActivityRouter router = ActivityRouter.create();
            if(!isNormal) {
                router.putExtra("KEY_TYPE","pre_sell");
                router.putExtra("KEY_BOOLEAN_OVERLAY",true);
            }
            router.putExtra("KEY_VALUE", isNowCartType);
            if (isNowCartType) {
                router.putExtra("KEY_DATA", data);
            }
            router.startFragment(activity, ShopPreviewFragment.class,false);
        }
    }

    /**
     * Option 0, checked at first, means receiving in two shipments and sets KEY_BOOLEAN true,
     * while option 1 sets it false. For a normal cart KEY_TYPE is sent as an empty string rather
     * than left out.
     */
    private static void showTypeDialog(Activity activity,boolean isNormal, boolean isNowCartType, ProductBuyNowEntity data) {
        RadioDialog dialog = new RadioDialog(activity);
        dialog.setListener(item -> {
            try {
                // RadioOption.getId returns a boxed Integer, so this cast unboxes it.
                int type = (int) item.getId();
                ActivityRouter router = ActivityRouter.create();
                router.putExtra("KEY_VALUE", isNowCartType);
                if (isNowCartType) {
                    router.putExtra("KEY_DATA", data);
                }
                router.putExtra("KEY_BOOLEAN",type == 0)
                        .putExtra("KEY_TYPE", isNormal ? "" : "pre_sell")
                        .putExtra("KEY_BOOLEAN_OVERLAY", !isNormal)
                        .startFragment(activity,ShopPreviewFragment.class,false);
            } catch (Exception ignored) {}
        });

        RadioOption one = new RadioOption(0,"两次收货（分两次收货）",true);
        RadioOption two = new RadioOption(1,"一次收货（24小时内一起发货）",false);
        dialog.setItems(ListUtils.listOf(one,two));
        dialog.setTitle("您是否愿意分两次收货？");
        dialog.show();
    }

    private static class RadioOption implements RadioDialog.RadioItem {
        private int optionId;
        private String title;
        private boolean checked;

        public RadioOption(int optionId,String title,boolean checked) {
            this.optionId = optionId;
            this.title = title;
            this.checked = checked;
        }

        @Override
        public Object getId() {
            return optionId;
        }

        @Override
        public Object getObj() {
            // Returns the option itself as its payload.
            return this;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isCheck() {
            return checked;
        }

        @Override
        public void setCheck(boolean check) {
            checked = check;
        }
    }
}
