/*
 * Category screen activity. onCreate makes the status bar transparent with dark icons, reads
 * categoryId and brandId from the launch URI, then observes the view model's index data and asks
 * it to load categories. Each index value replaces the content area with a new CategoryFragment.
 * Before that, the index and brandId are copied onto the activity's intent.
 */
package com.biz.ui.product.category;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserManager;

import com.biz.base.BaseLiveDataActivity;
import com.biz.event.CategoryBackEvent;

import de.greenrobot.event.EventBus;
import com.biz.util.NumberUtil;

public class CategoryActivity extends BaseLiveDataActivity<CategoryViewModel> {
    String brandId = "";

    /**
     * 显示分类页
     *
     * @param type 传给分类页的 index
     */
    private void showCategoryFragment(Integer type) {
        // The extras go on the activity's own intent rather than into fragment arguments. An index
        // that is null or not positive is not written.
        getIntent().putExtra("KEY_BOOLEAN", true);
        if (type != null && type > 0) {
            getIntent().putExtra("index", type);
        }
        if (!TextUtils.isEmpty(brandId)) {
            getIntent().putExtra("KEY_ID", brandId);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CategoryFragment();
        transaction.replace(android.R.id.content, fragment, CategoryFragment.class.getCanonicalName());
        // Allowing state loss stops a LiveData callback that arrives after onSaveInstanceState
        // from throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The back event is posted only for logged-out users, and before super.onBackPressed
        // closes the screen.
        if(!UserManager.getInstance().isLoggedIn()){
            EventBus.getDefault().post(new CategoryBackEvent());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initRootView(((ViewGroup) (getWindow().getDecorView())));
        initRootView();
        viewModel = CategoryViewModel.ofActivity(this);
        long subjectId = 0;
        Uri uri = getIntent().getData();
        // Without a URI, subjectId stays 0 and brandId keeps its empty default. With a
        // categoryId=12 query parameter, subjectId becomes 12. A missing brandId parameter can
        // make brandId null, and the later TextUtils.isEmpty check treats that as empty.
        if (uri != null) {
            String subId = uri.getQueryParameter("categoryId");
            brandId = uri.getQueryParameter("brandId");
            if (!TextUtils.isEmpty(subId)) {
                subjectId = NumberUtil.toLong(subId);
            }
        }
        // The observer is registered before loadCategories is called, so the index it produces
        // reaches showCategoryFragment.
        viewModel.getSelectedPositionLiveData().observe(this, this::showCategoryFragment);
        viewModel.loadCategories(subjectId);
    }
}
