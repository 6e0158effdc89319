/*
 * Holds the state of a category screen: the category list from the brand-stock endpoint, the
 * selected category, saved filter selections per category, and the product rows built from a brand
 * search. loadCategories fetches categories. handleCategories clears their checked flags, finds
 * the position of the requested id and calls selectCategory, which posts the chosen category.
 * loadProducts builds a search from categoryId, sort, the filters saved by cacheFilters and the
 * checked brands. handleProducts turns the reply into title and product rows. cacheFilters and
 * loadProducts both key on categoryId, so a category must be selected first.
 */
package com.biz.ui.product.category;

import androidx.lifecycle.MutableLiveData;

import app.api.ProductApi;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.event.FlagHolder;
import com.biz.http.ResponseJson;
import com.biz.model.entity.BrandsEntity;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductSearchEntity;
import com.biz.model.entity.product.ProductSearchItemEntity;
import com.biz.util.GsonUtil;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.MapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.biz.util.NumberUtil;

public class CategoryViewModel extends BaseViewModel {
    /**
     * All of these are updated with postValue, so the response handlers can update them from any
     * thread.
     */
    private MutableLiveData<List<CategoriesEntity>> categoriesLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> selectedPositionLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> filterResetLiveData = new MutableLiveData<>();
    private MutableLiveData<CategoriesEntity> selectedCategoryLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ProductEntity>> productsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ProductEntity>> extraProductsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<BrandsEntity>> brandsLiveData = new MutableLiveData<>();

    private List<CategoriesEntity> categories;
    /**
     * Last position passed to selectCategory; reload selects it again.
     */
    private int selectedPosition;
    private CategoriesEntity selectedCategory;
    /**
     * Parsed from the selected category's id. It is the key into filterCache and the categoryId
     * search parameter. It starts at 0, which isCurrentCategory never treats as a match.
     */
    private long categoryId;

    /**
     * Cleared and refilled by every loadProducts call.
     */
    private Map<String, Object> requestParams = MapUtils.newHashMap();
    private String sort;
    /**
     * Saved filter lists per category id. Each filter is a map with "field" and "values" keys;
     * loadProducts copies them into the "fields" parameter.
     */
    private Map<Long, List<Map<String, Object>>> filterCache = MapUtils.newHashMap();

    public static CategoryViewModel ofActivity(BaseLiveDataActivity activity) {
        return (CategoryViewModel) activity.initViewModel(CategoryViewModel.class, false, false);
    }

    public static CategoryViewModel ofFragment(BaseLiveDataFragment fragment) {
        return (CategoryViewModel) fragment.initViewModel(CategoryViewModel.class, false, false);
    }

    /**
     * targetId picks the first selection. With ids 10, 20, 30 and targetId 20, position becomes 1.
     * A non-positive or unmatched id falls back to position 0.
     */
    private void handleCategories(long targetId, ResponseJson json) {
        // A failed reply or null data goes to sendError and leaves the previous categories in
        // place.
        if (!json.isOk() || json.data == null) {
            sendError(json);
            return;
        }

        categories = (List<CategoriesEntity>) json.data;
        // Unchecks every category and its top-level brands (not sub-brands) so no earlier choice
        // carries into the new list.
        for (CategoriesEntity entity : categories) {
            entity.setChecked(false);
            if (entity.brands != null) {
                for (BrandsEntity brand : entity.brands) {
                    brand.setChecked(false);
                }
            }
        }

        int position = 0;
        if (targetId > 0) {
            if (categories != null && categories.size() > 0) {
                for (int i = 0; i < categories.size(); i++) {
                    if (targetId == NumberUtil.toLong(categories.get(i).id)) {
                        position = i;
                        break;
                    }
                }
            }
        }

        selectedPositionLiveData.postValue(position);

        categoriesLiveData.postValue(categories);

        // With an empty list, selectCategory(0) throws inside its try block, so no category is
        // posted.
        selectCategory(position);
    }

    /**
     * A failed reply goes to sendError. An ok reply with null or empty data posts empty product
     * and brand lists, so observers show nothing.
     */
    private void handleProducts(ResponseJson json) {
        if (!json.isOk()) {
            sendError(json);
            return;
        }

        if (json.data == null || ((ArrayList) json.data).size() == 0) {
            productsLiveData.postValue(ListUtils.newArrayList());
            brandsLiveData.postValue(ListUtils.newArrayList());
            return;
        }

        List<ProductEntity> productEntityList = ListUtils.newArrayList();

        // Each brand with products becomes a title row followed by its products; brands without products contribute their sub-brands instead
        for (BrandsEntity brandsEntity : (ArrayList<BrandsEntity>) json.data) {
            if (brandsEntity.products != null) {
                // A brand with 3 products gives 4 rows: a title row with count 3, then the 3
                // products. Each product also carries the brand id, name and count.
                ProductEntity titleEntity = new ProductEntity();
                titleEntity.isTitle = true;
                titleEntity.brandTagId = brandsEntity.id;
                titleEntity.brandTagName = brandsEntity.name;
                titleEntity.brandTagCount = brandsEntity.products.size();
                productEntityList.add(titleEntity);
                for (ProductEntity productEntity : brandsEntity.products) {
                    productEntity.brandTagId = brandsEntity.id;
                    productEntity.brandTagName = brandsEntity.name;
                    productEntity.brandTagCount = brandsEntity.products.size();
                }
                productEntityList.addAll(brandsEntity.products);
            } else if (brandsEntity.sub != null) {
                for (BrandsEntity sub : brandsEntity.sub) {
                    if (sub.products != null) {
                        ProductEntity titleEntity = new ProductEntity();
                        titleEntity.isTitle = true;
                        titleEntity.brandTagId = sub.id;
                        titleEntity.brandTagName = sub.name;
                        titleEntity.brandTagCount = sub.products.size();
                        productEntityList.add(titleEntity);
                        for (ProductEntity productEntity : sub.products) {
                            productEntity.brandTagId = sub.id;
                            productEntity.brandTagName = sub.name;
                            productEntity.brandTagCount = sub.products.size();
                        }
                        productEntityList.addAll(sub.products);
                    }
                }
            }
        }

        // The brand list from the reply is posted as it came, sub-brands included, next to the
        // flattened rows.
        productsLiveData.postValue(productEntityList);
        ((MutableLiveData) brandsLiveData).postValue(json.data);
    }

    /**
     * Posts the current category again so observers rebuild from it.
     */
    public void reload() {
        selectCategory(selectedPosition);
    }

    /**
     * The position is stored first. If categories is null or the position is out of range, the
     * exception is caught. selectedPosition then changes, while selectedCategory, categoryId and
     * the posted value keep their old values.
     */
    public void selectCategory(int position) {
        selectedPosition = position;
        try {
            selectedCategory = categories.get(position);
            categoryId = NumberUtil.toLong(selectedCategory.id);
            selectedCategoryLiveData.postValue(selectedCategory);
        } catch (Exception e) {
        }
    }

    /**
     * Posts true as a signal; observers react to the event, not the value.
     */
    public void postFilterReset() {
        filterResetLiveData.postValue(true);
    }

    public MutableLiveData<List<BrandsEntity>> getBrandsLiveData() {
        return brandsLiveData;
    }

    public MutableLiveData<CategoriesEntity> getSelectedCategoryLiveData() {
        return selectedCategoryLiveData;
    }

    public MutableLiveData<List<CategoriesEntity>> getCategoriesLiveData() {
        return categoriesLiveData;
    }

    public MutableLiveData<Object> getFilterResetLiveData() {
        return filterResetLiveData;
    }

    public MutableLiveData<Integer> getSelectedPositionLiveData() {
        return selectedPositionLiveData;
    }

    public MutableLiveData<List<ProductEntity>> getProductsLiveData() {
        return productsLiveData;
    }

    public MutableLiveData<List<ProductEntity>> getExtraProductsLiveData() {
        return extraProductsLiveData;
    }

    /**
     * Turns each productExtends group with at least one selected item into a filter of its key and
     * selected values. For example, group "color" with items red (selected), blue and green
     * (selected) gives {field: color, values: [red, green]}. An empty list is still stored,
     * replacing earlier choices. A FlagHolder on EventBus tells subscribers whether any filter is
     * active.
     */
    public void cacheFilters() {
        if (filterCache.containsKey(categoryId)) {
            filterCache.remove(categoryId);
        }

        List<Map<String, Object>> productFilters = ListUtils.newArrayList();
        if (selectedCategory != null && selectedCategory.productExtends != null) {
            for (ProductSearchEntity searchEntity : selectedCategory.productExtends) {
                if (searchEntity.items != null && searchEntity.items.size() > 0) {
                    List values = ListUtils.newArrayList();
                    for (ProductSearchItemEntity itemEntity : searchEntity.items) {
                        if (itemEntity.isSelected) {
                            values.add(itemEntity.value);
                        }
                    }
                    if (values.size() > 0) {
                        Map<String, Object> filter = MapUtils.newHashMap();
                        filter.put("field", searchEntity.key);
                        filter.put("values", values);
                        productFilters.add(filter);
                    }
                }
            }
        }
        EventBus.getDefault().post(new FlagHolder(productFilters.size() > 0));
        filterCache.put(categoryId, productFilters);
    }

    /**
     * True only when the id is positive and equals the selected category's id, so the starting 0
     * never matches.
     */
    public boolean isCurrentCategory(long targetId) {
        return categoryId == targetId && targetId > 0;
    }

    /**
     * Exceptions thrown while submitting are caught here. The reply goes to handleCategories along
     * with targetId.
     */
    public void loadCategories(long targetId) {
        try {
            submitRequest(ProductApi.getBrandStock(), json -> handleCategories(targetId, json));
        } catch (Exception e) {
        }
    }

    /**
     * Requests page 0 with 20 items per page for the selected category, with the current sort, and
     * passes the reply to handleProducts.
     */
    public void loadProducts() {
        requestParams.clear();
        List filters = ListUtils.newArrayList();
        // Saved filters go into a new list, so adding brand filters below leaves filterCache
        // unchanged.
        List<Map<String, Object>> cachedFilters = filterCache.get(categoryId);
        if (filterCache.containsKey(categoryId)) {
            if (cachedFilters != null && cachedFilters.size() > 0) {
                filters.addAll(cachedFilters);
            }
        }

        requestParams.put("categoryId", categoryId);
        requestParams.put("sort", sort);
        requestParams.put("page", 0);
        requestParams.put("appChannel", "APP");
        requestParams.put("depotProduct", true);
        requestParams.put("pageSize", 20);
        requestParams.put("searchChannel", "APP");
        requestParams.put("type", 1);

        if (selectedCategory != null && selectedCategory.brands != null && selectedCategory.brands.size() > 0) {
            for (BrandsEntity brandsEntity : selectedCategory.brands) {
                // A checked top-level brand adds a filter with just its id and ends the brand
                // loop. Later brands are not checked.
                if (brandsEntity != null && brandsEntity.isChecked()) {
                    Map<String, Object> brandFilters = MapUtils.newHashMap();
                    brandFilters.put("field", "brand");
                    String[] tag = {brandsEntity.id};
                    brandFilters.put("values", ListUtils.listOf(tag));
                    filters.add(brandFilters);
                    break;
                } else if (brandsEntity != null && brandsEntity.sub != null) {
                    for (BrandsEntity sub : brandsEntity.sub) {
                        if (sub.isChecked()) {
                            Map<String, Object> subFilters = MapUtils.newHashMap();
                            subFilters.put("field", "brand");
                            String[] tag = {brandsEntity.id, sub.id};
                            subFilters.put("values", ListUtils.listOf(tag));
                            filters.add(subFilters);
                            break;
                        }
                    }
                }
            }
        }

        // "fields" is sent only when at least one filter exists.
        if (filters != null && filters.size() > 0) {
            requestParams.put("fields", filters);
        }

        LogUtils.debug(GsonUtil.toPrettyJson(requestParams));

        submitRequest(ProductApi.searchBrands(requestParams), json -> handleProducts(json));
    }

    /**
     * Used by the next loadProducts call; a null sort is sent as a null value.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }
}
