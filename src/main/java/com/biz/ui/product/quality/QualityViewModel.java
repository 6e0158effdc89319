/*
 * Holds the state and LiveData for a product search with paging, category filter, keyword history
 * and suggestions. Callers set categoryId, keyword and sortType through the setters, and each
 * request reads them at the moment it is sent. refreshProducts starts again at page 0, and
 * loadMoreProducts asks for the next page. Both share pageIndex, which only a successful response
 * advances. Suggestion, history and hot-keyword results are posted into their own LiveData for the
 * screens to observe.
 */
package com.biz.ui.product.quality;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiRequests;
import app.api.ProductApi;
import app.api.SearchHistoryApi;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.SuggestEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ListUtils;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.biz.util.NumberUtil;

public class QualityViewModel extends BaseViewModel {
  private MutableLiveData<List<ProductEntity>> products      = new MutableLiveData<>();
  private MutableLiveData<List<ProductEntity>> moreProducts  = new MutableLiveData<>();
  private MutableLiveData<List<CategoriesEntity>> categories = new MutableLiveData<>();
  private MutableLiveData<List<SuggestEntity>> suggestions   = new MutableLiveData<>();

  protected final CompositeSubscription subscriptions = new CompositeSubscription();

  private MutableLiveData<List<String>> searchHistory   = new MutableLiveData<>();
  private MutableLiveData<List<String>> hotKeywords     = new MutableLiveData<>();
  private MutableLiveData<String> selectedKeyword = new MutableLiveData<>();

  /**
   * Next page to request, shared by refresh and load-more. Refresh sends 0, and success moves it
   * to 1. Load-more then sends 1, and success moves it to 2. A failed response leaves it
   * unchanged, so a retry asks for the same page.
   */
  private int pageIndex    = 0;
  private long   categoryId;
  private String keyword;
  /**
   * Default sort sent with every product request until setSortType replaces it.
   */
  private String sortType = "PERSONAL_SORT";

  public static QualityViewModel forActivity(BaseLiveDataActivity activity) {
    return (QualityViewModel) activity.initViewModel(QualityViewModel.class, QualityViewModel.class.getName(), false);
  }

  public static QualityViewModel forFragment(BaseLiveDataFragment fragment) {
    return (QualityViewModel) fragment.initViewModel(QualityViewModel.class, QualityViewModel.class.getName(), false);
  }

  /**
   * A failed response posts nothing, so the previous suggestions stay. A successful response with
   * null or empty data posts an empty list. Blank strings are skipped, so data ["a", "", "b"]
   * gives two SuggestEntity items, each paired with the query that produced it.
   */
  private void onSuggestionsLoaded(String keyword, ResponseJson<ArrayList<String>> json) {
    if (json.isOk()) {
      List<SuggestEntity> suggest = ListUtils.newArrayList();
      List<String> strings        = json.data;
      if ((strings != null) && (strings.size() > 0)) {
        for (int i = 0; i < strings.size(); ++i) {
          String one = strings.get(i);
          if (!TextUtils.isEmpty(one)) {
            suggest.add(new SuggestEntity(keyword, one));
          }
        }
      }

      suggestions.postValue(suggest);
    }
  }

  public MutableLiveData<List<SuggestEntity>> getSuggestions() {
    return suggestions;
  }

  /**
   * Only a successful page advances pageIndex and posts its content. Any other response goes to
   * postJson from the base class.
   */
  private void onProductsLoaded(ResponseJson<PageDataEntity<ArrayList<ProductEntity>>> json) {
    if (json.isOk()) {
      pageIndex += 1;
      products.postValue(json.data.content);
    } else {
      sendError(json);
    }
  }

  public MutableLiveData<List<ProductEntity>> getProducts() {
    return products;
  }

  /**
   * The reset must come before the call, because the request reads pageIndex when it is built.
   */
  public void refreshProducts() {
    pageIndex = 0;
    submitRequest(
        ProductApi.searchProducts(categoryId, keyword, sortType, pageIndex, true),
        this::onProductsLoaded
    );
  }

  private void onHistoryLoaded(List<String> strings) {
    searchHistory.postValue(strings);
  }

  /**
   * The save result in saved is not checked. Once the save call returns, history is reloaded
   * and the keyword is posted.
   */
  private void selectKeyword(String keyword, Boolean saved) {
    loadKeywords();
    selectedKeyword.postValue(keyword);
  }

  public void searchKeyword(String keyword) {
    submitRequest(
        SearchHistoryApi.addSearchKey(keyword),
        saved -> selectKeyword(keyword, saved)
    );
  }

  public MutableLiveData<String> getSelectedKeyword() {
    return selectedKeyword;
  }

  /**
   * History arrives later through subscribeDefault, while hot keywords are read from the
   * ApiRequests singleton and posted at once.
   */
  public void loadKeywords() {
    submitRequest(SearchHistoryApi.getSearchKeys(), this::onHistoryLoaded);

    hotKeywords.postValue(ApiRequests.getInstance().getHotKeywords());
  }

  /**
   * Same paging rule as onProductsLoaded, but the page goes to moreProducts so observers can
   * append it instead of replacing the list.
   */
  private void onMoreProductsLoaded(ResponseJson<PageDataEntity<ArrayList<ProductEntity>>> json) {
    if (json.isOk()) {
      pageIndex += 1;
      moreProducts.postValue(json.data.content);
    } else {
      sendError(json);
    }
  }

  public MutableLiveData<List<ProductEntity>> getMoreProducts() {
    return moreProducts;
  }

  public void loadMoreProducts() {
    submitRequest(
        ProductApi.searchProducts(categoryId, keyword, sortType, pageIndex, true),
        this::onMoreProductsLoaded
    );
  }

  public MutableLiveData<List<CategoriesEntity>> getCategories() {
    return categories;
  }

  /**
   * Marks the entry whose id equals categoryId as text, so categoryId 5 matches id "5". It then
   * puts an "all" entry with id "0" at index 0. The clone is shallow: the inserted entry goes only
   * into the copy, but the checked flags are set on the same entry objects that ApiRequests holds.
   */
  public void loadCategories() {
    try {
      ArrayList<CategoriesEntity> temp = ApiRequests.getInstance().getCategories();
      temp = (ArrayList<CategoriesEntity>) temp.clone();
      if (temp != null) {
        for (CategoriesEntity one : temp) {
          if (String.valueOf(categoryId).equals(one.id)) {
            one.setChecked(true);
          } else {
            one.setChecked(false);
          }
        }

        CategoriesEntity entity = new CategoriesEntity();
        entity.id = "0";
        entity.name = BaseViewModel.getString(R.string.text_category_all);
        entity.setChecked(categoryId == 0);
        temp.add(0, entity);
        categories.postValue(temp);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Stored as a long, and turned back into a string when categories are matched in loadCategories.
   */
  public void setCategoryId(String categoryId) {
    this.categoryId = NumberUtil.toLong(categoryId);
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  @Override
  protected void onCleared() {
    subscriptions.unsubscribe();
    super.onCleared();
  }

  public void setSortType(String sortType) {
    this.sortType = sortType;
  }

  /**
   * The lambda captures content, so every suggestion keeps the query it answers. The error handler
   * is empty, so a failed lookup leaves the current suggestions in place.
   */
  public void loadSuggestions(String content) {
    subscriptions.clear();
    subscriptions.add(
        ProductApi.getSuggestKeywords(content, true)
                  .subscribeOn(rx.schedulers.Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                    stringResponseJson -> this.onSuggestionsLoaded(
                        content,
                        stringResponseJson
                    ),
                    b -> {
                    }
                  )
    );
  }
}
