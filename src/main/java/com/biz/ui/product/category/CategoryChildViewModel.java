/*
 * Holds the category shown by a child screen and republishes its productExtends as products
 * LiveData. setCategory must run before loadProducts for the list to hold anything. Each
 * loadProducts call posts a fresh list, and the list is empty when there is no category or no
 * productExtends.
 */
package com.biz.ui.product.category;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.DepotAdvEntity;
import com.biz.model.entity.product.ProductSearchEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.NumberUtil;

public class CategoryChildViewModel extends BaseViewModel {
    /**
     * Parsed from category.id with NumberUtil.toLong. When setCategory gets null, this keeps its
     * previous value while category becomes null.
     */
    private long categoryId;
    private CategoriesEntity category;
    private MutableLiveData<ArrayList<ProductSearchEntity>> products = new MutableLiveData<>();
    private MutableLiveData<List<DepotAdvEntity>> depotAdvs = new MutableLiveData<>();

    public long getCategoryId() {
        return categoryId;
    }

    public MutableLiveData<ArrayList<ProductSearchEntity>> getProducts() {
        return products;
    }

    public void loadProducts() {
        // A new list is filled with addAll, so observers never receive the entity's own
        // productExtends list.
        ArrayList<ProductSearchEntity> list = ListUtils.newArrayList();
        if (category != null && category.productExtends != null) {
            list.addAll(category.productExtends);
        }
        products.postValue(list);
    }

    public void setCategory(CategoriesEntity category) {
        this.category = category;
        if (category != null) {
            this.categoryId = NumberUtil.toLong(category.id);
        }
    }
}
