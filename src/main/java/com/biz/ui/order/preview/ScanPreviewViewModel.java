/*
 * Preview view model for a scan-based order. The caller hands in the scanned cart items and the
 * depot. loadCart then turns the selected items into the request rows, cart list and total
 * quantity that the parent PreviewViewModel works from. getOrderType reports the kind as scan.
 */
package com.biz.ui.order.preview;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.util.MapUtils;

import java.util.ArrayList;
import java.util.Map;

public class ScanPreviewViewModel
        extends com.biz.ui.order.preview.PreviewViewModel {

    /**
     * Looks up the view model through the fragment's initViewModel, using the class name as key,
     * and casts the result.
     */
    public static com.biz.ui.order.preview.ScanPreviewViewModel obtain(BaseLiveDataFragment fragment) {
        return (ScanPreviewViewModel) fragment.initViewModel(com.biz.ui.order.preview.ScanPreviewViewModel.class, com.biz.ui.order.preview.ScanPreviewViewModel.class.getName(), false);
    }

    @Override
    protected String getOrderType() {
        return "scan";
    }

    private ArrayList<CartItemEntity> scanCartItems;

    public void setCartItems(ArrayList<CartItemEntity> scanCartItems) {
        this.scanCartItems = scanCartItems;
    }

    /**
     * A null depot sets both the depot code and the cart title to empty strings instead of keeping
     * old values.
     */
    public void setDepot(DepotEntity depot) {
        depotCode = depot == null ? "" : depot.depotCode;
        cartTitle = depot == null ? "" : depot.name;
    }

    @Override
    protected void loadCart() {
        // Rows are built only once: while requestItems holds entries, later calls keep them even
        // if setCartItems supplied new items.
        if (requestItems.size() > 0) {
            return;
        }
        cartItems.clear();
        requestItems.clear();

        cartQuantity = 0;
        if (null != scanCartItems && scanCartItems.size() > 0) {
            // only the selected cart items go into the request
            for (CartItemEntity entity : scanCartItems) {
                if (!entity.selected) {
                    continue;
                }
                Map<String, Object> params = MapUtils.newHashMap();
                params.put("productCode", entity.productCode);
                params.put("quantity", entity.getQuantity());
                params.put("scale", entity.scale);

                // Sums only selected quantities; for example, selected items of 2 and 3 give 5,
                // while an unselected item of 4 adds nothing.
                cartQuantity += entity.getQuantity();
                cartItems.add(entity);
                requestItems.add(params);
            }
        }
    }
}
