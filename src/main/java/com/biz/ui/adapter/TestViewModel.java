/*
 * Holds two observable text values: a plain settable LiveData and a MediatorLiveData with no
 * sources added here.
 */
package com.biz.ui.adapter;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;

public class TestViewModel extends BaseViewModel {
    public MutableLiveData<String> primaryText = new MutableLiveData<>();
    public MediatorLiveData<String> secondaryText = new MediatorLiveData<>();
}
