/*
 * Keeps a count and mirrors each change into countLiveData for observers; getCount reads the
 * field, so it is current even before the posted value is delivered.
 */
package com.biz.ui.product.seckill;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;

public class SeckillCartViewModel extends BaseViewModel
{
	protected MutableLiveData<Integer> countLiveData;

	private int count = 0;

	public SeckillCartViewModel()
	{
		super();
		countLiveData = new MutableLiveData<>();
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
		countLiveData.postValue(count);
	}
}
