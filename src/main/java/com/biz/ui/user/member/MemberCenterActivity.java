/*
 * Shows MemberCenterFragment in the activity's content area after preparing the window. An
 * optional tabIndex query parameter on the launch URI is turned into an int "KEY_TYPE" intent
 * extra.
 */
package com.biz.ui.user.member;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;

public class MemberCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        initRootView((ViewGroup) decorView);
        initRootView();


        Uri uri = getIntent().getData();
        if (uri != null) {
            String tabIndex = uri.getQueryParameter("tabIndex");
            try {
                // A missing or non-numeric tabIndex makes parseInt throw, and the empty catch
                // leaves the intent unchanged. For example, "?tabIndex=2" stores 2, while
                // "?tabIndex=x" stores nothing.
                int type = Integer.parseInt(tabIndex);
                if (!TextUtils.isEmpty(tabIndex)) {
                    getIntent().putExtra("KEY_TYPE", type);
                }
            } catch (Exception e) {
            }
        }

        // The fragment is tagged with its simple class name. commitAllowingStateLoss lets the
        // commit go ahead even if the activity state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MemberCenterFragment(), MemberCenterFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
