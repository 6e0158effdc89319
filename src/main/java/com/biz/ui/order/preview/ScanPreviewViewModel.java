package com.biz.ui.order.preview;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.util.MapUtils;

import java.util.ArrayList;
import java.util.Map;

public class ScanPreviewViewModel
        extends com.biz.ui.order.preview.PreviewViewModel {

    public static com.biz.ui.order.preview.ScanPreviewViewModel obtain2(BaseLiveDataFragment activity) {
        return (ScanPreviewViewModel) activity.initViewModel(com.biz.ui.order.preview.ScanPreviewViewModel.class, com.biz.ui.order.preview.ScanPreviewViewModel.class.getName(), false);
    }

    @Override
    protected String getOrderType() {
        return "scan";
    }

    private ArrayList<CartItemEntity> cartItems2;

    public void setCartItems(ArrayList<CartItemEntity> cartItems2) {
        this.cartItems2 = cartItems2;
    }

    public void setDepot(DepotEntity depot) {
        depotCode = depot == null ? "" : depot.depotCode;
        cartTitle = depot == null ? "" : depot.name;
    }

    @Override
    protected void loadCart() {
        if (requestItems.size() > 0) {
            return;
        }
        cartItems.clear();
        requestItems.clear();

        cartQuantity = 0;
        if (null != cartItems2 && cartItems2.size() > 0) {
            // only the selected cart items go into the request
            for (CartItemEntity entity : cartItems2) {
                if (!entity.selected) {
                    continue;
                }
                Map<String, Object> map2 = MapUtils.newHashMap();
                map2.put("productCode", entity.productCode);
                map2.put("quantity", entity.getQuantity());
                map2.put("scale", entity.scale);

                cartQuantity += entity.getQuantity();
                cartItems.add(entity);
                requestItems.add(map2);
            }
        }
    }
}
