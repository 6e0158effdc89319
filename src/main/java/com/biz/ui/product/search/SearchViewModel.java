/*
 * Holds the search screen's state (category, keyword, sort type, filter, page index and source)
 * and exposes every result through LiveData that views observe. search first stores the keyword
 * through SearchHistoryApi, and only once that request succeeds does it reload history and post
 * the new keyword. Product results come in two steps. refreshProducts resets paging and posts the
 * first page to productsLiveData and pageLiveData, and loadNextPage posts later pages to
 * pagedProductsLiveData. Suggestion requests run through their own subscription set, so each new
 * one cancels the one before.
 */
package com.biz.ui.product.search;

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

public class SearchViewModel extends BaseViewModel
{
	/**
	 * Zero stands for the "all categories" entry that loadCategories builds.
	 */
	private long categoryId;
	private String keyword;
	//分类列表
	private MutableLiveData<List<CategoriesEntity>> categoriesLiveData;
	//根据关键字$categoryId 搜索得到的结果列表
	private MutableLiveData<List<ProductEntity>> productsLiveData;
	private MutableLiveData<List<ProductEntity>> pagedProductsLiveData;
	//分页信息
	private MutableLiveData<PageDataEntity<ArrayList<ProductEntity>>> pageLiveData;
	// 自动补全提示列表
	private MutableLiveData<List<SuggestEntity>> suggestionsLiveData;
	//控制请求流程
	protected final CompositeSubscription disposables;

	private MutableLiveData<String> keywordLiveData;
	private MutableLiveData<List<String>> hotWordsLiveData;
	private MutableLiveData<List<String>> historyLiveData;
	/**
	 * Index of the next page to request; it advances only on a successful response, so a failed
	 * page is asked for again on the next call.
	 */
	private int pageIndex = 0;
	private String sortType;
	private String source;
	private String filter;

	public SearchViewModel()
	{
		super();
		productsLiveData = new MutableLiveData<>();
		pageLiveData = new MutableLiveData<>();
		pagedProductsLiveData = new MutableLiveData<>();
		categoriesLiveData = new MutableLiveData<>();
		suggestionsLiveData = new MutableLiveData<>();
		disposables = new CompositeSubscription();

		hotWordsLiveData = new MutableLiveData<>();
		historyLiveData = new MutableLiveData<>();
		keywordLiveData = new MutableLiveData<>();
		sortType = "DEFAULT_SORT";
	}

	/**
	 * The fields are set before the keyword is posted, so an observer reacting to keywordLiveData
	 * already finds the new keyword and source here; the history reload is sent first.
	 */
	private void applyKeyword(String keyword, String source, Boolean showTip)
	{
		loadHistory();
		this.keyword = keyword;
		this.source = source;
		keywordLiveData.postValue(keyword);
	}

	/**
	 * Once the server has cleared history, an empty list is posted instead of fetching history
	 * again.
	 */
	private void onHistoryCleared(Boolean show)
	{
		historyLiveData.postValue(ListUtils.newArrayList());
	}

	private void onNextPageResult(ResponseJson<PageDataEntity<ArrayList<ProductEntity>>> response)
	{
		if(response.isOk())
		{
			// Appended pages go to their own LiveData; pageLiveData keeps the paging info from the
			// first page.
			pageIndex++;
			pagedProductsLiveData.postValue(response.data.content);
		}
		else
		{
			sendError(response);
		}
	}

	private void postHistory(List<String> history)
	{
		historyLiveData.postValue(history);
	}

	private void onFirstPageResult(ResponseJson<PageDataEntity<ArrayList<ProductEntity>>> response)
	{
		if(response.isOk())
		{
			// Example: refreshProducts asks for page 0 and sets pageIndex to 1 on success, so the
			// first loadNextPage asks for page 1 and then moves it to 2.
			pageIndex++;
			productsLiveData.postValue(response.data.content);
			pageLiveData.postValue(response.data);
		}
		else
		{
			sendError(response);
		}
	}

	/** 处理自动补全结果*/
	private void onSuggestResult(String keyword, ResponseJson<ArrayList<String>> json)
	{
		if(json.isOk())
		{
			// Each non-empty string becomes a SuggestEntity paired with the typed keyword, and
			// null data yields an empty list that clears the shown suggestions; a failed response
			// posts nothing and the old suggestions stay.
			List<SuggestEntity> suggestEntities = ListUtils.newArrayList();
			List<String> suggestions = json.data;
			if(suggestions != null && suggestions.size() > 0)
			{
				for(int i = 0; i < suggestions.size(); i++)
				{
					String text = suggestions.get(i);
					if(!TextUtils.isEmpty(text))
					{
						suggestEntities.add(new SuggestEntity(keyword, text));
					}
				}
			}
			suggestionsLiveData.postValue(suggestEntities);
		}
	}

	public static SearchViewModel forActivity(BaseLiveDataActivity activity)
	{
		// Both factories key the view model by this class's name.
		return (SearchViewModel)activity.initViewModel(SearchViewModel.class, SearchViewModel.class.getName(), false);
	}

	public static SearchViewModel forFragment(BaseLiveDataFragment fragment)
	{
		return (SearchViewModel)fragment.initViewModel(SearchViewModel.class, SearchViewModel.class.getName(), false);
	}

	/** 发起搜索*/
	public void search(final String keyword, final String source)
	{
		// 搜索的时候先保存关键字,然后回调去搜索
		submitRequest(SearchHistoryApi.addSearchKey(keyword), (show) -> applyKeyword(keyword, source, show));
	}

	public void clearHistory()
	{
		// 清除关键字之后将列表清空
		submitRequest(SearchHistoryApi.clearSearchKeys(), (show) -> onHistoryCleared(show));
	}

	public MutableLiveData<List<CategoriesEntity>> getCategoriesLiveData()
	{
		return categoriesLiveData;
	}

	public MutableLiveData<String> getKeywordLiveData()
	{
		return keywordLiveData;
	}

	public MutableLiveData<List<String>> getHotWordsLiveData()
	{
		return hotWordsLiveData;
	}

	public MutableLiveData<List<String>> getHistoryLiveData()
	{
		return historyLiveData;
	}

	public MutableLiveData<List<ProductEntity>> getPagedProductsLiveData()
	{
		return pagedProductsLiveData;
	}

	public MutableLiveData<List<ProductEntity>> getProductsLiveData()
	{
		return productsLiveData;
	}

	public MutableLiveData<PageDataEntity<ArrayList<ProductEntity>>> getPageLiveData()
	{
		return pageLiveData;
	}

	public MutableLiveData<List<SuggestEntity>> getSuggestionsLiveData()
	{
		return suggestionsLiveData;
	}

	public void loadCategories()
	{
		try
		{
			// The "all" entry is added to this copy, not to the list returned by getCategories;
			// any exception, including a failed cast, ends the method with nothing posted.
			ArrayList<CategoriesEntity> data = (ArrayList<CategoriesEntity>)ApiRequests.getInstance().getCategories().clone();
			if(data != null)
			{
				for(CategoriesEntity entity : data)
				{
					// categoryId is compared as text, so 12 matches an entity whose id is "12".
					if(String.valueOf(categoryId).equals(entity.id))
					{
						entity.setChecked(true);
					}
					else
					{
						entity.setChecked(false);
					}
				}
				// The prepended "all" entry has id "0" and is checked only when categoryId is 0.
				CategoriesEntity entity = new CategoriesEntity();
				entity.id = "0";
				entity.name = getString(R.string.text_category_all);
				entity.setChecked(categoryId == 0);
				data.add(0, entity);

				categoriesLiveData.postValue(data);
			}
		}
		catch(Exception e)
		{
		}
	}

	/** 下一页*/
	public void loadNextPage()
	{
		// Uses the pageIndex left by earlier successful responses, with the same category,
		// keyword, sort type and filter as the first page.
		submitRequest(ProductApi.searchProductsWithCoupon(categoryId, keyword, sortType, pageIndex, false, filter), value -> onNextPageResult(value));
	}

	public void loadHistory()
	{
		submitRequest(SearchHistoryApi.getSearchKeys(), history -> postHistory(history));
		// Hot words come straight from ApiRequests without a request, so they are posted at once
		// while the history arrives later.
		hotWordsLiveData.postValue(ApiRequests.getInstance().getHotKeywords());
	}

	/** 刷新数据*/
	public void refreshProducts()
	{
		// Resetting first means a successful response sets pageIndex to 1, whatever paging
		// happened before.
		pageIndex = 0;
		submitRequest(ProductApi.searchProductsWithCoupon(categoryId, keyword, sortType, 0, false, filter), value -> onFirstPageResult(value));
	}

	public void setCategoryId(String categoryId)
	{
		this.categoryId = NumberUtil.toLong(categoryId);
	}

	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	public void setSortType(String sortType)
	{
		this.sortType = sortType;
	}

	@Override
	protected void onCleared()
	{
		super.onCleared();
		// Cancels a pending suggestion request so its result is not posted after the view model is
		// gone.
		disposables.clear();
	}

	/**
	 * 根据键盘输入的关键字获取补全提示<br/>
	 */
	public void fetchSuggestions(final String keyword)
	{
		// Clearing first drops any earlier suggestion request, so only the latest keyword's
		// results arrive; errors are ignored and leave the current list in place.
		disposables.clear();
		// The request runs on an IO thread and its result is handled on the main thread.
		disposables.add(ProductApi.getSuggestKeywords(keyword, false).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((json) -> {
			onSuggestResult(keyword, json);
		}, (error) -> {
		}));
	}
}
