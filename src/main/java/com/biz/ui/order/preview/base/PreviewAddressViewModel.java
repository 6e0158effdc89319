/*
 * Address part of a preview view model: it holds the chosen address and searches depots for an
 * address.
 */
package com.biz.ui.order.preview.base;

import com.biz.model.entity.AddressEntity;

/**
 * 描    述：BasePreviewViewModel 地址模块接口
 */
public interface PreviewAddressViewModel {

    void setAddress(AddressEntity val);

    AddressEntity getAddress();

    void searchDepot(AddressEntity val);

}
