/*
 * Loads the user's collected products page by page and deletes selected ones. First-page and
 * next-page results go to separate LiveData so the view can either replace or append, and failures
 * go to sendError. The field pageIndex is shared by both loads: reloadFirstPage resets it to 1,
 * and each successful load increments it.
 */
package com.biz.ui.user.collect;

import androidx.lifecycle.MutableLiveData;

import app.api.ProductApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.product.ProductEntity;

import java.util.List;

public class CollectionViewModel extends BaseViewModel {
	private MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();
	private MutableLiveData<PageDataEntity<List<ProductEntity>>> productsResult = new MutableLiveData<>();
	private MutableLiveData<PageDataEntity<List<ProductEntity>>> moreProductsResult = new MutableLiveData<>();
	/**
	 * One-based page number for the next request. For example, a successful reload requests page 1
	 * and leaves 2, so loadNextPage then asks for page 2.
	 */
	int pageIndex = 1;

	private void onDeleteResponse(final ResponseJson responseJson) {
		if (responseJson.isOk()) {
			this.deleteResult.postValue(true);
		} else {
			sendError(responseJson);
		}
	}

	private void onMoreProductsResponse(final ResponseJson<PageDataEntity<List<ProductEntity>>> responseJson) {
		if (responseJson.isOk()) {
			// Incremented only on success, so a failed page is requested again on the next call.
			pageIndex++;
			this.moreProductsResult.postValue(responseJson.data);
		} else {
			sendError(responseJson);
		}
	}

	private void onProductsResponse(final ResponseJson<PageDataEntity<List<ProductEntity>>> responseJson) {
		if (responseJson.isOk()) {
			pageIndex++;
			this.productsResult.postValue(responseJson.data);
		} else {
			sendError(responseJson);
		}
	}

	/**
	 * Sends the given ids to collectProduct with a null first argument and "2". Only a successful
	 * response posts true to deleteResult.
	 */
	public void deleteProducts(List<String> ids) {
		submitRequest(ProductApi.collectProduct(null, ids, "2"), this::onDeleteResponse);
	}

	public MutableLiveData<PageDataEntity<List<ProductEntity>>> getProductsResult() {
		return productsResult;
	}

	public MutableLiveData<Boolean> getDeleteResult() {
		return deleteResult;
	}

	public MutableLiveData<PageDataEntity<List<ProductEntity>>> getMoreProductsResult() {
		return moreProductsResult;
	}

	public void loadNextPage() {
		submitRequest(ProductApi.getCollectList(pageIndex),
			this::onMoreProductsResponse);
	}

	/**
	 * Resetting before the request makes a reload always ask for page 1, whatever earlier loads
	 * did.
	 */
	public void reloadFirstPage() {
		pageIndex = 1;
		submitRequest(ProductApi.getCollectList(pageIndex),
			this::onProductsResponse);
	}
}
