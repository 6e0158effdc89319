package com.biz.ui.user.address.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.ui.home.map.livedata.PoiSearchLiveData;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

/**
 * The place search panel that the address screens keep hidden on top of their own page and show
 * from their search box (the city comes in the arguments as KEY_DATA, else from the shared
 * SelectMapAddressViewModel). Typing searches places in that city; a picked place goes to the
 * view model's PoiInfo LiveData and back to the map page, or, on a screen without a map page,
 * is returned as the screen's result (KEY_INFO) like the nearby places list does.
 */
public class SearchAddressFragment extends BaseLiveDataFragment<SelectMapAddressViewModel> implements BackPressHandler {

    private EditText searchEdit;
    private PoiAdapter adapter;
    private PoiSearchLiveData poiSearchLiveData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SelectMapAddressViewModel.class, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_address, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEdit = view.findViewById(R.id.edit_search);
        RecyclerView list = view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PoiAdapter();
        list.setAdapter(adapter);
        poiSearchLiveData = new PoiSearchLiveData();
        poiSearchLiveData.observe(this, pois -> adapter.setNewData(pois));
        ViewClicks.textChanges(searchEdit).subscribe(this::search);
        TextView cancelText = view.findViewById(R.id.tv_cancel);
        cancelText.setText(R.string.text_cancel);
        ViewClicks.clicks(cancelText).subscribe(o -> close());
        viewModel.getSearchTrigger().observe(this, o -> onOpened());
    }

    private void onOpened() {
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private String getCity() {
        String city = getArguments() == null ? null : getArguments().getString("KEY_DATA");
        if (TextUtils.isEmpty(city)) {
            city = viewModel.getCityLiveData().getValue();
        }
        return city == null ? "" : city;
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewData(null);
            return;
        }
        poiSearchLiveData.setCity(getCity());
        poiSearchLiveData.searchInCity(keyword.trim());
    }

    private void onPoiClicked(PoiInfo poi) {
        viewModel.getPoiInfoLiveData().postValue(poi);
        if (getBaseActivity().getSupportFragmentManager().findFragmentByTag(SelectAddressMapFragment.class.getName()) != null) {
            close();
        } else {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_INFO", poi));
            finish();
        }
    }

    /** Hides this panel and shows the pages under it again. */
    private void close() {
        hideKeyboard();
        searchEdit.setText("");
        FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getBaseActivity().getSupportFragmentManager().getFragments()) {
            if (fragment != this && fragment.isHidden()) {
                transaction.show(fragment);
            }
        }
        transaction.hide(this).commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        if (isVisible()) {
            close();
            return true;
        }
        return false;
    }

    /** A search result handed to the select-address view model to find its store. */
    public static class AddressItem {
        public PoiInfo poi;

        public AddressItem(PoiInfo poi) {
            this.poi = poi;
        }
    }

    private class PoiAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
        PoiAdapter() {
            super(R.layout.item_poi_address);
        }

        @Override
        protected void convert(BaseViewHolder holder, PoiInfo item) {
            holder.setText(R.id.tv_name, item.name == null ? "" : item.name);
            holder.setText(R.id.tv_address_desc, item.address == null ? "" : item.address);
            ViewClicks.clicks(holder.itemView).subscribe(e -> onPoiClicked(item));
        }
    }
}
