/*
 * Package-private holder built with a null item view and no members.
 */
package com.biz.ui.order.detail;

import com.biz.base.BaseViewHolder;

class OrderSlowReturnViewHolder extends BaseViewHolder {
    protected OrderSlowReturnViewHolder() {
        super(null);
    }

}
