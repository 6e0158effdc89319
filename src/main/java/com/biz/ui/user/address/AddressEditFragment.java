/*
 * Runs the screen for adding or editing a delivery address: a Baidu map whose centre feeds a list
 * of nearby places, a keyword search overlay, consignee and phone fields, and a single-choice
 * label row. onViewCreated takes the address from the intent extra "KEY_INFO", or else the user's
 * default address, and splits its "&&"-joined name into region and detail fields. It then
 * subscribes to the view models and starts the map. Tapping a nearby place or a search result
 * stores its coordinates in NewAddressViewModel, shows its name and address, requests region data
 * and collapses the place list. Saving either submits at once or first asks the server about the
 * delivery area. Every success path puts its result into an Intent and finishes the activity. The
 * map's scroll-gesture switch is also shared state: map moves search for nearby places only while
 * gestures are on.
 */
package com.biz.ui.user.address;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.EventLabel;
import com.biz.event.LabelDeletedEvent;
import com.biz.event.TitleBodyHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.AddressGeoEntity;
import com.biz.model.entity.LabelInfo;
import com.biz.ui.home.map.livedata.MapLoadCallbackLiveData;
import com.biz.ui.home.map.livedata.MapStatusChangeLiveData;
import com.biz.ui.home.map.livedata.PoiSearchLiveData;
import com.biz.ui.user.address.map.SelectMapAddressViewModel;
import com.biz.util.DialogUtil;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.CountEditText;
import com.biz.widget.flowlayout.FlowLayout;
import com.biz.widget.flowlayout.TagFlowAdapter;
import com.biz.widget.flowlayout.TagFlowLayout;
import com.biz.widget.flowlayout.TagView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.sundeepk.compactcalendarview.AnimatorListener;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import app.util.ScreenUtil;
import com.biz.util.LocationHelper2;
import com.biz.util.GsonUtil;

/**
 * 编辑收货地址
 */
public class AddressEditFragment extends BaseLiveDataFragment<NewAddressViewModel> implements BackPressHandler {

    /**
     * Gestures start disabled in initMap. tv_change_address turns them on, and picking a place or
     * a search result turns them off again.
     */
    @BindView(R.id.mapview)
    TextureMapView mMapView;
    @BindView(R.id.edit_address)
    EditText mEditAddress;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_mobile)
    EditText mEditMobile;
    @BindView(R.id.text_region)
    TextView mTextRegion;
    @BindView(R.id.flow_tag)
    TagFlowLayout mFlowTag;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.tv_del)
    TextView mBtnDel;
    /**
     * Every text change triggers a city-scoped keyword search through onSearchTextChanged.
     */
    @BindView(R.id.edit_search)
    CountEditText mSearchEditText;

    @BindView(R.id.iv_location)
    AppCompatImageView ivLocation;

    @BindView(R.id.container_search_list)
    View containerSearchList;
    @BindView(R.id.search_recyclerview)
    RecyclerView searchRecyclerView;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_city)
    TextView tvCity;

    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.layout_location_address)
    ConstraintLayout layoutLocationAddress;

    @BindView(R.id.tv_address_desc)
    TextView tvAddressDesc;
    @BindView(R.id.tv_change_address)
    TextView tvChangeAddress;

    @BindView(R.id.tv_del_address)
    TextView tvDelAddress;

    /**
     * Receives label deletion results, which are handled in onLabelDeleted.
     */
    private AddressLabelViewModel labelViewModel;
    /**
     * Provides the keyword search, the city LiveData and the device-location stream that is bound
     * to the map.
     */
    private SelectMapAddressViewModel mapViewModel;
    /**
     * Deletes addresses; the list it reports after a delete is returned through finishSelection.
     */
    AddressListViewModel listViewModel;

    /**
     * The last fix from onLocationReceived. It stays null until the first fix, and until then
     * search rows get no distance text.
     */
    BDLocation location;

    //是否为编辑已有地址
    boolean hasExistingAddress = false;

    /**
     * Comes from the intent, or from the default address with its id set to 0. It is null when
     * neither exists, and then onMapLoaded and onDeleteConfirmed do nothing.
     */
    AddressEntity address;

    /**
     * Holds the delete confirmation and also the out-of-range confirmation. Their callbacks
     * dismiss through this field, so only the dialog shown most recently can be dismissed this
     * way.
     */
    ConfirmDialog saveDialog = null;
    ConfirmDialog cancelDialog = null;
    /**
     * The "please fill in the detail address" dialog. The save handler dismisses any previous one
     * before showing a new one.
     */
    ConfirmDialog mDialog = null;

    /**
     * Read from intent extra "KEY_BOOLEAN". Together with a non-empty addressCode it sends saving
     * through the delivery-area check.
     */
    boolean isEditMode = false;
    /**
     * Read from "KEY_BOOLEAN_OVERLAY". Like edit mode, it only changes the save button's label.
     */
    boolean isOverlayMode = false;
    //地址code
    String addressCode = "";

    Unbinder unbinder;

    /**
     * Assigned in initMap, which runs last in onViewCreated; click and animation handlers use it
     * after that.
     */
    BaiduMap baiduMap;
    /**
     * Reverse-geocodes a coordinate. Its place results fill the bottom list through
     * showPoiResults.
     */
    PoiSearchLiveData poiSearchLiveData;

    /**
     * Lists the places around the map centre; its first row is shown with a check mark.
     */
    PoiAddressAdapter poiAdapter;
    /**
     * Lists keyword search results with the query highlighted and a distance from the device fix.
     */
    SearchAddressAdapter searchAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViewModel(NewAddressViewModel.class);
        labelViewModel = initViewModel(AddressLabelViewModel.class);
        mapViewModel = initViewModel(SelectMapAddressViewModel.class);
        listViewModel = initViewModel(AddressListViewModel.class);
        initViewModel(labelViewModel);
        EventBus.getDefault().register(this);
        isEditMode = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);
        isOverlayMode = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN_OVERLAY", false);
        if (isEditMode) {
            addressCode = getActivity().getIntent().getStringExtra("KEY_CODE");
        }
    }

    @Override
    public boolean onBackPressed() {
        cancelDialog = DialogUtil.showCustomDialog(getContext(), "确定要放弃本次操作吗？", getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_confirm), this::onDiscardCancelled, this::onDiscardConfirmed);
        cancelDialog.setMessageColor(getColor(com.biz.http.R.color.color_666666));
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventLabel eventLabel) {
        loadLabels();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TitleBodyHolder titleBodyHolder) {
        try {
            String title = titleBodyHolder.title;
            String city = titleBodyHolder.body;
            tvCity.setText(city);
            mapViewModel.getPoiSearch().setCity(city);
        } catch (Exception ignored) {
        }
    }

    @OnClick({R.id.btn_save, R.id.tv_del_address, R.id.tv_change_address, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if (isEditMode && !TextUtils.isEmpty(addressCode)) {
                    setProgressVisible(true);
                    // Sends the coordinates already stored on the view model's address; the answer
                    // arrives in onOutOfRangeCheck.
                    viewModel.checkDeliveryArea(addressCode, viewModel.getAddress().loginLat, viewModel.getAddress().loginLon);
                    return;
                }
                // Blank or whitespace-only detail text stops the save with a single-button dialog.
                if(TextUtils.isEmpty(mEditAddress.getText().toString().trim())){
                    if(mDialog!=null){
                        mDialog.dismiss();
                        mDialog=null;
                    }
                    mDialog = DialogUtil.showCustomDialog(getActivity(),
                            "请填写详细地址", null, getString(R.string.btn_confirm), null, new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    mDialog.dismiss();
                                }
                            });
                    return;
                }
                setProgressVisible(true);
                viewModel.setConsigneeName(mEditName.getText().toString());
                viewModel.setMobile(mEditMobile.getText().toString());
                // Stores region and detail joined by "&&". For example, region "Riverside Plaza"
                // and detail "Bldg 3" become "Riverside Plaza&&Bldg 3", which onViewCreated later
                // splits back at the first "&&".
                viewModel.setAddressName(mTextRegion.getText() + "&&" + mEditAddress.getText().toString());
                // The detail address is saved exactly as the description label shows it, with no
                // separator added.
                viewModel.getAddress().detailAddress = tvAddressDesc.getText().toString();
                viewModel.submitAddress();
                break;
            case R.id.tv_del_address:
            case R.id.tv_del:
                saveDialog = DialogUtil.showCustomDialog(getActivity(), "确定删除该收货地址？", getString(R.string.text_cancel),
                        getString(R.string.text_delete), null, this::onDeleteConfirmed);
                break;
            case R.id.tv_change_address:
                // Shows the search bar and enables map gestures, so onMapStatusChanged starts
                // searching around the map centre. It also slides the place list up through
                // hideSearchList.
                layoutSearch.setVisibility(View.VISIBLE);
                baiduMap.getUiSettings().setAllGesturesEnabled(true);
                hideSearchList();
                break;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        setTitle(R.string.text_address_add);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        // Edit and overlay modes both show "save and use"; plain add shows "save address".
        mBtnSave.setText((isEditMode || isOverlayMode) ? R.string.text_save_and_use : R.string.text_save_address);

        poiAdapter = new PoiAddressAdapter();
        // The place list starts pushed 406dp down, out of view. hideSearchList animates it back to
        // 0.
        mRecyclerView.setTranslationY(DensityUtils.dp2px(406));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(poiAdapter);

        searchAdapter = new SearchAddressAdapter();
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchRecyclerView.setAdapter(searchAdapter);

        // The empty-query look: the overlay is 40% opaque black over a transparent list.
        // onSearchTextChanged switches between this and the opaque look.
        containerSearchList.setBackgroundResource(com.biz.http.R.color.black);
        containerSearchList.setAlpha(0.4f);
        searchRecyclerView.setBackgroundResource(R.color.transparentColor);

        address = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");
        //此处仅处理新增或编辑地址
        if(address==null){
            hasExistingAddress = false;
            try {
                // Any failure reading the default address is swallowed and leaves address null, so
                // the form stays blank.
                address = UserManager.getInstance().getDefaultAddress();
            } catch (Exception e) {

            }
            if(address!=null){
                // Region is the text before the first "&&", or the whole name if there is none.
                // For example, "A&&B" gives index 1 and region "A".
                int index = address.addressName == null ? -1 : address.addressName.indexOf("&&");
                if(index<0){
                    mTextRegion.setText(address.addressName==null?"":address.addressName);
                }else{
                    mTextRegion.setText(address.addressName.substring(0,index));
                }
                refreshAddressVisibility();

                // The description is also cut at "&&", using the same rule as the region.
                int index0 = address.detailAddress == null ? -1 : address.detailAddress.indexOf("&&");

                if(index0<0){
                    tvAddressDesc.setText(address.detailAddress==null?"":address.detailAddress);
                }else {
                    tvAddressDesc.setText(address.detailAddress.substring(0,index0));
                }
                viewModel.setLocation(address.loginLat,address.loginLon);
                // The default address's fields prefill a new entry. Its id is set to 0 before the
                // entity is handed to the view model.
                address.id = 0L;
                viewModel.setAddress(address);
            }

        }else{
            //编辑修改地址
            setTitle(R.string.text_address_edit);
            hasExistingAddress = true;
            tvDelAddress.setVisibility(View.VISIBLE);
            mBtnDel.setVisibility(View.VISIBLE);
            mEditName.setText(address.consigneeName==null?"":address.consigneeName);
            mEditMobile.setText(address.mobile==null?"":address.mobile);

            int index = address.addressName == null ? -1 : address.addressName.indexOf("&&");
            // Same split rule as the add branch, written as one nested conditional.
            mTextRegion.setText(index<0?(address.addressName==null?"":address.addressName):address.addressName.substring(0,index));
            refreshAddressVisibility();
            int index0 = address.detailAddress == null ? -1 : address.detailAddress.indexOf("&&");
            if(index0<0){
                tvAddressDesc.setText(address.detailAddress==null?"":address.detailAddress);
            }else {
                tvAddressDesc.setText(address.detailAddress.substring(0,index0));

            }
            // The detail field gets the text after the separator; index + 2 skips both '&'
            // characters, so "A&&B" gives "B". With no separator the field stays empty.
            if(index>=0){
                mEditAddress.setText(address.addressName.substring(index+2));
            }
            viewModel.setAddress(address);
        }

        // Label deletion results go to onLabelDeleted.
        labelViewModel.getSelectedLabelList().observe(this, this::onLabelDeleted);


        //标签相关监听
        viewModel.getLabelListData().observe(this, this::onLabelsLoaded);
        // Any error reported by the view model only hides the progress indicator.
        viewModel.getErrorData().observe(this, this::onLoadFinished);
        viewModel.getAddressListData().observe(this, this::returnAddressList);
        // A single saved address is returned through KEY_DATA; an address list is returned through
        // returnAddressList.
        viewModel.getSelectedAddressData().observe(this, this::returnAddressResult);
        viewModel.getGeoData().observe(this, this::onGeoCodeResult);
        // Receives the delivery-area verdict requested by the edit-mode save path.
        viewModel.getDeliveryAreaResult().observe(this, this::onOutOfRangeCheck);

        // After a delete, the refreshed list is returned the same way as a saved list.
        listViewModel.getAddressList().observe(this, this::finishSelection);


        //地图搜索
        poiSearchLiveData = new PoiSearchLiveData();
        // Reverse-geocode results replace the bottom place list.
        poiSearchLiveData.observe(this, this::showPoiResults);

        //城市选择
        mapViewModel.getCityLiveData().observe(this, this::updateCityName);

        // Keyword search results feed the search overlay, but only while the query is non-empty.
        mapViewModel.getPoiSearch().observe(this, this::showSearchResults);

        ViewClicks.textChanges(mSearchEditText).subscribe(this::onSearchTextChanged);
        ViewClicks.clicks(tvCity).subscribe(this::openCitySelector);

        // Both touch listeners return false so scrolling and focus still work normally.
        searchRecyclerView.setOnTouchListener(this::onSearchListTouch);
        mSearchEditText.setOnTouchListener(this::onSearchEditTouch);

        loadLabels();

        // Runs last, after every observer is in place, so map and location callbacks can rely on
        // the adapters and LiveData.
        initMap();
    }

    @SuppressWarnings("unused")
    private void showPoiResults(List<PoiInfo> poiInfos) {
        if (ListUtils.sizeOf(poiInfos) > 0) {
            poiAdapter.setNewData(poiInfos);
        }
    }

    @SuppressWarnings("unused")
    private void updateCityName(String city) {
        city = city != null ? city : "北京市";
        tvCity.setText(city);
        mapViewModel.getPoiSearch().setCity(city);
    }

    @SuppressWarnings("unused")
    private void showSearchResults(List<PoiInfo> list) {
        if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            searchAdapter.setNewData(list);
        }

    }

    @SuppressWarnings("unused")
    private boolean onSearchListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                containerSearchList.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            }
        }
        return false;
    }


    @SuppressWarnings("unused")
    private void onSearchTextChanged(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            containerSearchList.setBackgroundResource(com.biz.http.R.color.black);
            containerSearchList.setAlpha(0.4f);
            searchRecyclerView.setBackgroundResource(R.color.transparentColor);
            searchAdapter.getData().clear();
            searchAdapter.notifyDataSetChanged();
        } else {
            containerSearchList.setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
            searchRecyclerView.setBackgroundResource(R.drawable.shape_top_corner_8dp_white_bg);
            containerSearchList.setAlpha(1f);
        }
        mapViewModel.getPoiSearch().searchInCity(searchText);

    }


    @SuppressWarnings("unused")
    private boolean onSearchEditTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                containerSearchList.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @SuppressWarnings("unused")
    private void openCitySelector(Object clickEvent) {
        AddressCitySelectFragment addressCitySelectFragment = new AddressCitySelectFragment();
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, addressCitySelectFragment, AddressCitySelectFragment.class.getName())
                .commitAllowingStateLoss();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvCity.getWindowToken(), 0);

    }

    @SuppressWarnings("unused")
    private void onDiscardConfirmed(Object clickEvent) {
        cancelDialog.dismiss();
        finish();
    }

    @SuppressWarnings("unused")
    private void onDiscardCancelled(Object clickEvent) {
        cancelDialog.dismiss();
    }

    @SuppressWarnings("unused")
    private void onDeleteConfirmed(Object clickEvent) {
        saveDialog.dismiss();
        if (address == null) {
            return;
        }
        setProgressVisible(true);
        listViewModel.deleteAddress(address.id);

    }

    /**
     * The toolbar arrow goes through the same discard confirmation as the Back key.
     */
    private void onNavigateBack(View view) {
        onBackPressed();
    }

    @SuppressWarnings("unused")
    private void onLabelDeleted(List<LabelInfo> labelInfoList) {
        setProgressVisible(false);
        getBaseActivity().setResult(Activity.RESULT_OK);
        if (labelInfoList != null) {
            ToastUtils.showShort(getActivity(), "标签删除成功");
            EventBus.getDefault().post(new EventLabel(null));
            EventBus.getDefault().post(new LabelDeletedEvent());
        } else {
            ToastUtils.showShort(getActivity(), "标签删除失败");
        }
    }


    @SuppressWarnings("unused")
    private void onOutOfRangeCheck(Boolean inRange) {
        if (inRange) {
            viewModel.setConsigneeName(mEditName.getText().toString());
            viewModel.setMobile(mEditMobile.getText().toString());
            viewModel.setAddressName(mTextRegion.getText() + "&&" + mEditAddress.getText().toString());
            viewModel.getAddress().detailAddress = tvAddressDesc.getText().toString();
            viewModel.submitLatestAddress(true);
        } else {
            setProgressVisible(false);
            saveDialog = DialogUtil.showCustomDialog(getContext(), "您修改的地址超出了该门店的配送范围喽，确定保存吗？",
                    getResources().getString(R.string.text_confirm_save),
                    getResources().getString(R.string.text_re_edit), this::onSaveConfirmed, this::onSaveCancelled);

        }
    }

    @SuppressWarnings("unused")
    private void onSaveConfirmed(Object clickEvent) {
        saveDialog.dismiss();
        setProgressVisible(true);

        viewModel.setConsigneeName(mEditName.getText().toString());
        viewModel.setMobile(mEditMobile.getText().toString());
        viewModel.setAddressName(mTextRegion.getText() + "&&" + mEditAddress.getText().toString());
        viewModel.getAddress().detailAddress = tvAddressDesc.getText().toString();
        viewModel.submitLatestAddress(false);
    }

    @SuppressWarnings("unused")
    private void onSaveCancelled(Object clickEvent) {
        saveDialog.dismiss();
    }

    @SuppressWarnings("unused")
    private void finishSelection(ArrayList<AddressEntity> list) {
        returnAddressList(list);
    }

    /**
     * Returns the saved entity under "KEY_DATA" and closes the screen.
     */
    private void returnAddressResult(AddressEntity address) {
        Intent data = new Intent();
        data.putExtra("KEY_DATA", (Parcelable) address);
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * KEY_BOOLEAN tells the caller whether an existing address was being edited.
     */
    private void returnAddressList(ArrayList<AddressEntity> addressList) {
        Intent data = new Intent();
        data.putExtra("KEY_BOOLEAN", hasExistingAddress);
        data.putParcelableArrayListExtra("KEY_LIST", addressList);
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The progress indicator is cleared by onLabelsLoaded, or by onLoadFinished if there is an
     * error.
     */
    private void loadLabels() {
        setProgressVisible(true);
        viewModel.requestLabels();
    }

    @SuppressWarnings("unused")
    private void onLoadFinished(ErrorInfo errorInfo) {
        setProgressVisible(false);
    }

    private void setupLabelFlow(final List<LabelInfo> labelInfoList) {
        // Allows at most one label to be selected.
        mFlowTag.setMaxSelectCount(1);
        mFlowTag.setOnSelectListener(selectPosSet -> AddressEditFragment.this.onLabelsSelected(labelInfoList, selectPosSet));
        mFlowTag.setAdapter(new TagFlowAdapter<LabelInfo>(labelInfoList) {

            // commitNow adds the add-label screen synchronously instead of queueing the
            // transaction.
            private void openAddLabel(View view) {
                getFragmentManager().beginTransaction().add(android.R.id.content, AddAddressLabelFragment.newInstance(), AddAddressLabelFragment.class.getSimpleName()).commitNowAllowingStateLoss();
            }

            private void onTagClick(TagView tagView, int position, View view) {
                mFlowTag.toggleSelect(tagView, position);
            }

            // Selects the tag, then offers a one-item delete menu. Returning true stops the long
            // press from also counting as a click.
            private boolean onTagLongClick(TagView tagView, int position, List<LabelInfo> labelInfoList, View view) {
                mFlowTag.toggleSelect(tagView, position);
                AlertDialog.Builder builder = new AlertDialog.Builder(AddressEditFragment.this.getContext());
                builder.setItems(new String[]{"删除"}, ((dialog, which) -> onDeleteTag(labelInfoList, position, dialog, which)));
                builder.show();
                return true;
            }

            // Index 0 is the only menu item. The label at this position is deleted by its id, and
            // the result arrives in onLabelDeleted.
            private void onDeleteTag(List<LabelInfo> labelInfoList, int position, DialogInterface dialog, int which) {
                if (which == 0) {
                    AddressEditFragment.this.setProgressVisible(true);
                    labelViewModel.deleteLabel(labelInfoList.get(position).id);
                }

            }


            @SuppressLint("ResourceType")
            @Override
            public View getView(FlowLayout parent, int position, LabelInfo labelInfo) {
                TagView tv = new TagView(parent.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(12), 0);
                tv.setWidth(DensityUtils.dp2px(parent.getContext(), 52));
                tv.setLayoutParams(layoutParams);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, DensityUtils.dp2px(6), 0, DensityUtils.dp2px(6));
                // The same selector drawable serves as both the text color list and the
                // background, so both follow the checked state.
                tv.setTextColor(parent.getContext().getResources().getColorStateList(R.drawable.selector_corner_tag));
                tv.setBackgroundResource(R.drawable.selector_corner_tag);
                // The "nolabel" entry is the "+" tile added by onLabelsLoaded. It is never
                // checked, has no long press, and opens the add-label screen instead of toggling.
                if ("nolabel".equals(labelInfo.labelType)) {
                    tv.setWidth(DensityUtils.dp2px(parent.getContext(), 52));
                    tv.setPadding(0, DensityUtils.dp2px(6), 0, DensityUtils.dp2px(6));
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.selector_corner_tag);
                    tv.setChecked(false);
                    tv.setOnClickListener(aView -> openAddLabel(aView));
                } else {
                    tv.setOnClickListener(view -> onTagClick(tv, position, view));
                    tv.setOnLongClickListener(view -> onTagLongClick(tv, position, labelInfoList, view));
                }
                // Reselects the label the view model already holds by matching names. The matching
                // entry from the fresh list replaces the stored one, so later saves use that
                // entry.
                if (viewModel.getLabelInfo() != null && !TextUtils.isEmpty(viewModel.getLabelInfo().labelName)) {
                    if (viewModel.getLabelInfo().labelName.equals(labelInfo.labelName)) {
                        viewModel.setLabelInfo(labelInfo);
                        mFlowTag.toggleSelect(tv, position);
                    } else {
                        tv.setChecked(false);
                    }
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setText(labelInfo.labelName);
                return tv;
            }
        });
    }

    private void onGeoCodeResult(AddressGeoEntity geoEntity) {
        // Copies the province, city and district ids and names into the view model; a null result
        // only hides the progress indicator.
        setProgressVisible(false);
        if (geoEntity != null) {
            viewModel.setRegion(geoEntity.provinceId, geoEntity.provinceName, geoEntity.cityId, geoEntity.cityName, geoEntity.districtId, geoEntity.districtName);
        }
    }

    private void onLabelsLoaded(List<LabelInfo> labelInfoList) {
        // Appends the "+" tile to the end of the delivered list itself before binding it. Whatever
        // happens to the list, the map is re-centred on its current target 500 ms later, using the
        // panel positions at that time.
        setProgressVisible(false);
        if (labelInfoList != null) {
            LabelInfo newInfo = new LabelInfo();
            newInfo.id = 0L;
            newInfo.labelName = "+";
            newInfo.labelType = "nolabel";
            labelInfoList.add(newInfo);
            setupLabelFlow(labelInfoList);
        }

        getView().postDelayed(() -> centerMapOnTarget(), 500);
    }

    /**
     * Stores the label at each selected index, so the last one read wins; indexes past the end of
     * the list are skipped. An empty selection clears the label.
     */
    private void onLabelsSelected(List<LabelInfo> labelInfoList, Set<Integer> selectPosSet) {
        if (selectPosSet.size() > 0) {
            Iterator<Integer> iterator = selectPosSet.iterator();

            while (iterator.hasNext()) {
                int index = iterator.next();
                if (index < labelInfoList.size()) {
                    viewModel.setLabelInfo(labelInfoList.get(index));
                }
            }
        } else {
            viewModel.setLabelInfo(null);
        }

        LogUtils.debug("setOnSelectListener is clicked");
    }

    /**
     * Starts with every gesture, the compass, the scale bar and the zoom buttons off. The map
     * therefore cannot trigger place searches until tv_change_address enables gestures.
     */
    private void initMap() {
        baiduMap = mMapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        // The map view's second child is hidden when it is an ImageView or ZoomControls.
        View view1 = mMapView.getChildAt(1);
        if (view1 != null && (view1 instanceof ImageView || view1 instanceof ZoomControls)) {
            view1.setVisibility(View.INVISIBLE);
        }

        // Map movement, map load and device location each arrive through their own LiveData, all
        // tied to this fragment's lifecycle.
        new MapStatusChangeLiveData(baiduMap).observe(this, this::onMapStatusChanged);
        new MapLoadCallbackLiveData(baiduMap).observe(this, this::onMapLoaded);
        mapViewModel.initLocationWithMap(getContext(), baiduMap).observe(this, this::onLocationReceived);
        baiduMap.setMyLocationEnabled(false);
    }

    /**
     * The scroll-gesture switch acts as the mode flag. Only while picking is enabled does each new
     * centre get reverse-geocoded into the place list.
     */
    private void onMapStatusChanged(MapStatus mapStatus) {
        if (baiduMap.getUiSettings().isScrollGesturesEnabled()) {
            LatLng target = mapStatus.target;
            searchPoiAt(target.latitude, target.longitude);
        }
    }

    /**
     * Once the map has loaded, it moves to the prefilled or edited address, if there is one.
     */
    private void onMapLoaded(Integer integer) {
        if (address != null) {
            moveMapToLatLng(address.getLatlng().latitude, address.getLatlng().longitude);
        }
    }

    /**
     * The fix is kept for distances, and its city is posted to the city LiveData. With no address,
     * the map and form use UserManager's stored location, not the fix's coordinates, and only if
     * one exists. The region label and the description both get the same stored address text.
     */
    private void onLocationReceived(BDLocation bdLocation) {
        if (bdLocation != null) {
            location = bdLocation;
            mapViewModel.getCityLiveData().postValue(bdLocation.getCity());
            if (address == null) {

                if (UserManager.getInstance().hasLocation()) {
                    moveMapToLatLng(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude());
                    poiSearchLiveData.reverseGeocode(new LatLng(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude()));
                    mTextRegion.setText(UserManager.getInstance().getAddressText());
                    tvAddressDesc.setText(UserManager.getInstance().getAddressText());
                    viewModel.setLocation(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude());
                    viewModel.requestGeoAddress(UserManager.getInstance().getAddressText(), UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude());
                }
                refreshAddressVisibility();

            } else {
                moveMapToLatLng(address.getLatlng().latitude, address.getLatlng().longitude);

            }
        }

    }

    /**
     * Re-applies the current target so the screen anchor is recomputed from the current layout.
     */
    private void centerMapOnTarget() {
        moveMapToLatLng(baiduMap.getMapStatus().target.latitude, baiduMap.getMapStatus().target.longitude);
    }

    /**
     * First pins the map's focus point horizontally centred, at half the gap between the app bar
     * bottom and the address panel top. Then it animates to the coordinate at zoom 17.5. For
     * example, a panel top of 900 and an app bar bottom of 200 give a height of 700 and y = 350.
     * Does nothing once the fragment is detached.
     */
    private void moveMapToLatLng(double latitude, double longitude) {
        if (isAdded()) {
            //定位到地图中心
            int height = layoutLocationAddress.getTop() - appBarLayout.getBottom();
            int offset = height / 2;
            Point centerPoint = new Point(ScreenUtil.getScreenWidth(getActivity()) / 2, offset);
            MapStatus mapStatus = new MapStatus.Builder().targetScreen(centerPoint).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            LatLng latLng = new LatLng(latitude, longitude);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(latLng, 17.5f);
            baiduMap.animateMapStatus(status);

        }
    }

    /**
     * Results come back through poiSearchLiveData into showPoiResults.
     */
    private void searchPoiAt(double latitude, double longitude) {
        //调整poi列表
        poiSearchLiveData.reverseGeocode(new LatLng(latitude, longitude));
    }

    /**
     * Rows come from reverse geocoding around the map centre. A new click subscription is made
     * each time a row is bound.
     */
    private class PoiAddressAdapter extends BaseQuickAdapter<PoiInfo, com.biz.base.BaseViewHolder> {


        PoiAddressAdapter() {
            super(R.layout.item_poi_address2);
        }

        @Override
        protected void convert(com.biz.base.BaseViewHolder holder, PoiInfo item) {
            if (holder.getLayoutPosition() == 0) {
                holder.setVisible(R.id.iv_check, true);
            } else {
                holder.setVisible(R.id.iv_check, false);
            }
            holder.setText(R.id.tv_name, item.name == null ? "" : item.name);

            holder.setText(R.id.tv_address_desc, item.address == null ? "" : item.address);

            ViewClicks.clicks(holder.itemView).subscribe(view -> onPoiItemClick(item, view));

        }


        @SuppressWarnings("unused")
        private void onPoiItemClick(PoiInfo poiInfo, Object clickEvent) {
            baiduMap.getUiSettings().setAllGesturesEnabled(false);
            layoutSearch.setVisibility(View.GONE);

            double latitude = 0, longitude = 0;

            if (poiInfo.location != null) {
                latitude = poiInfo.location.latitude;
                longitude = poiInfo.location.longitude;
            }
            viewModel.setLocation(latitude, longitude);
            mTextRegion.setText(poiInfo.getName());
            tvAddressDesc.setText(poiInfo.getAddress());
            refreshAddressVisibility();
            viewModel.requestGeoAddress(poiInfo.name, latitude, longitude);

            showSearchList();
        }
    }

    /**
     * First slides the place list down by its own height, then returns the address panel to 0;
     * each step takes 300 ms. When both finish, the location icon is re-anchored between the app
     * bar and the panel, and the map re-centres on the view model's address.
     */
    private void showSearchList() {
        final ObjectAnimator animator0 = ObjectAnimator.ofFloat(layoutLocationAddress, "translationY", 0);
        int distance = mRecyclerView.getHeight();
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRecyclerView, "translationY", distance);

        AnimatorSet set = new AnimatorSet();
        set.play(animator0).after(animator1);
        set.setDuration(300);
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivLocation.getLayoutParams();
                layoutParams.topToBottom = R.id.appbar;
                layoutParams.bottomToTop = R.id.layout_location_address;
                ivLocation.setLayoutParams(layoutParams);
                moveMapToLatLng(viewModel.getAddress().getLatlng().latitude, viewModel.getAddress().getLatlng().longitude);
            }
        });
        set.start();

    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. With no region the prompt spans the full row and
     * both address labels are hidden.
     */
    private void refreshAddressVisibility() {
        if (TextUtils.isEmpty(mTextRegion.getText())) {
            tvChangeAddress.setText("请选择收货地址");
            ((ConstraintLayout.LayoutParams) tvChangeAddress.getLayoutParams()).width = -1;
            mTextRegion.setVisibility(View.GONE);
            tvAddressDesc.setVisibility(View.GONE);
        } else {
            tvChangeAddress.setText("修改地址");
            ((ConstraintLayout.LayoutParams) tvChangeAddress.getLayoutParams()).width = -2;
            mTextRegion.setVisibility(View.VISIBLE);
            tvAddressDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the address panel down by its height plus 16dp, then slides the place list to 0.
     * Afterwards the icon sits between the search bar and the list, and the map focus is set to
     * half the gap plus the search bar height. For example, list top 700, bar bottom 250 and bar
     * height 120 give 225 + 120 = 345.
     */
    private void hideSearchList() {
        int distance = layoutLocationAddress.getHeight() + DensityUtils.dp2px(16);
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(layoutLocationAddress, "translationY", distance);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0);

        AnimatorSet set = new AnimatorSet();
        set.play(animator1).after(animator0);
        set.setDuration(300);
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivLocation.getLayoutParams();
                layoutParams.topToBottom = R.id.layout_search;
                layoutParams.bottomToTop = R.id.recyclerview;
                ivLocation.setLayoutParams(layoutParams);

                int height0 = mRecyclerView.getTop() - layoutSearch.getBottom();
                int bottom = layoutSearch.getHeight();
                int centerY = height0 / 2 + bottom;
                Point centerPoint = new Point(ScreenUtil.getScreenWidth(getActivity()) / 2, centerY);
                MapStatus mapStatus = new MapStatus.Builder().targetScreen(centerPoint).build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                LatLng latLng = new LatLng(viewModel.getAddress().getLatlng().latitude, viewModel.getAddress().getLatlng().longitude);
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(latLng, 17.5f);
                baiduMap.animateMapStatus(status);
            }
        });
        set.start();

    }

    /**
     * Colors the first match of the current query in each name. If an exception is thrown, the row
     * shows the plain name. The distance is set only when both the device fix and the place
     * location are known.
     */
    private class SearchAddressAdapter extends BaseQuickAdapter<PoiInfo, AddressViewHolder> {


        SearchAddressAdapter() {
            super(R.layout.item_search_address_layout);
        }

        @Override
        protected void convert(AddressViewHolder holder, PoiInfo item) {
            int index;

            try {
                index = item.name.indexOf(mSearchEditText.getText().toString());
                if (index >= 0) {
                    SpannableString string = new SpannableString(item.name);
                    string.setSpan(new ForegroundColorSpan(AddressEditFragment.this.getColor(com.biz.http.R.color.color_3059e7)), index, (index + mSearchEditText.getText().toString().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTextName.setText(string);
                } else {
                    holder.mTextName.setText(item.name);
                }
            } catch (Exception e) {
                holder.mTextName.setText(item.name);
            }

            holder.mTextAddress.setText(item.address);
            holder.mTextAddress.setVisibility(TextUtils.isEmpty(item.address) ? View.GONE : View.VISIBLE);
            if (location != null && item.location != null) {
                holder.mTextDistance.setVisibility(View.VISIBLE);
                holder.mTextDistance.setText(LocationHelper2.formatDistance(location.getLatitude(), location.getLongitude(), item.location.latitude, item.location.longitude));
            }
            ViewClicks.clicks(holder.itemView).subscribe(view -> onSearchItemClick(item, view));
        }

        /**
         * Closes the keyboard and clears the query; the cleared text also reaches
         * onSearchTextChanged. It then closes the overlay, locks the map and applies the place the
         * same way a nearby-place tap does.
         */
        @SuppressWarnings("unused")
        private void onSearchItemClick(PoiInfo poiInfo, Object clickEvent) {

            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) AddressEditFragment.this.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            mSearchEditText.setText("");
            baiduMap.getUiSettings().setAllGesturesEnabled(false);
            layoutSearch.setVisibility(View.GONE);
            containerSearchList.setVisibility(View.GONE);

            double latitude = 0, longitude = 0;

            if (poiInfo.location != null) {
                latitude = poiInfo.location.latitude;
                longitude = poiInfo.location.longitude;
            }
            viewModel.setLocation(latitude, longitude);
            mTextRegion.setText(poiInfo.getName());
            tvAddressDesc.setText(poiInfo.getAddress());
            refreshAddressVisibility();
            viewModel.requestGeoAddress(poiInfo.name, latitude, longitude);

            showSearchList();
        }
    }

    /**
     * Binds the name, address and distance views once, when the holder is created.
     */
    static class AddressViewHolder extends BaseViewHolder {

        @BindView(R.id.text_name)
        TextView mTextName;
        @BindView(R.id.text_address)
        TextView mTextAddress;
        @BindView(R.id.text_distance)
        TextView mTextDistance;

        AddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
