/*
 * Binds the views of the address-editing layout into the fragment's fields, and sends clicks on
 * four of them to the fragment's single onViewClicked(View) handler. The constructor looks up each
 * view by id under the source root and fails when a required id is missing. It keeps the four
 * clickable views in fields of its own so that unbind can detach their listeners. unbind reverses
 * every binding and may run only once per binding, because it clears target first and a second
 * call then throws.
 */
package com.biz.ui.user.address;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.biz.widget.CountEditText;
import com.biz.widget.flowlayout.TagFlowLayout;
import com.sytelio.b2c.R;

public class AddressEditFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the "still bound" flag: unbind sets it to null, and the guard there relies on
     * that.
     */
    private AddressEditFragment target;

    /**
     * These four fields hold the clickable views apart from the fragment's fields, because unbind
     * nulls the fragment's fields first and still needs these references to remove the click
     * listeners.
     */
    private View delAddressView;
    private View changeAddressView;
    private View saveView;
    private View deleteView;

    @UiThread
    public AddressEditFragment_ViewBinding(final AddressEditFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error so a layout mismatch is easy to trace.
        view = Utils.findRequiredView(source, R.id.tv_del_address, "field 'tvDelAddress' and method 'onViewClicked'");
        target.tvDelAddress = Utils.castView(view, R.id.tv_del_address, "field 'tvDelAddress'", TextView.class);
        delAddressView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous
        // debounced click has been handled, and that gate is shared by all debouncing listeners,
        // so rapid taps on two different buttons count once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so the fragment must tell the four buttons apart
                // by the view's id.
                target.onViewClicked(v);
            }
        });
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearchEditText'", CountEditText.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", TextureMapView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", AppCompatImageView.class);
        target.layoutLocationAddress = Utils.findRequiredViewAsType(source, R.id.layout_location_address, "field 'layoutLocationAddress'", ConstraintLayout.class);
        target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
        target.mEditMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEditMobile'", EditText.class);
        target.mTextRegion = Utils.findRequiredViewAsType(source, R.id.text_region, "field 'mTextRegion'", TextView.class);
        target.tvAddressDesc = Utils.findRequiredViewAsType(source, R.id.tv_address_desc, "field 'tvAddressDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_address, "field 'tvChangeAddress' and method 'onViewClicked'");
        target.tvChangeAddress = Utils.castView(view, R.id.tv_change_address, "field 'tvChangeAddress'", TextView.class);
        changeAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEditAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
        target.mFlowTag = Utils.findRequiredViewAsType(source, R.id.flow_tag, "field 'mFlowTag'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'mBtnDel' and method 'onViewClicked'");
        target.mBtnDel = Utils.castView(view, R.id.tv_del, "field 'mBtnDel'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // containerSearchList is bound as a plain View with no cast, so any view type with this id
        // is accepted.
        target.containerSearchList = Utils.findRequiredView(source, R.id.container_search_list, "field 'containerSearchList'");
        target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'searchRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressEditFragment target = this.target;
        // A second unbind, or an unbind on a binding already cleared, ends here instead of
        // touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDelAddress = null;
        target.layoutSearch = null;
        target.tvCity = null;
        target.mSearchEditText = null;
        target.mMapView = null;
        target.ivLocation = null;
        target.layoutLocationAddress = null;
        target.mEditName = null;
        target.mEditMobile = null;
        target.mTextRegion = null;
        target.tvAddressDesc = null;
        target.tvChangeAddress = null;
        target.mEditAddress = null;
        target.mFlowTag = null;
        target.mBtnSave = null;
        target.mBtnDel = null;
        target.mRecyclerView = null;
        target.containerSearchList = null;
        target.searchRecyclerView = null;

        // Removing the listeners drops the anonymous classes that captured the fragment, so views
        // that outlive the fragment no longer keep it reachable through them.
        delAddressView.setOnClickListener(null);
        delAddressView = null;
        changeAddressView.setOnClickListener(null);
        changeAddressView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

    }
}
