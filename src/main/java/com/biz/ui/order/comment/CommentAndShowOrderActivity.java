/*
 * Hosts CommentAndShowOrderFragment, which does all the order-review work, inside the frame_holder
 * of a layout that also carries the toolbar the fragment titles.
 */
package com.biz.ui.order.comment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

/**
 * 文件描述：订单评价
 */
public class CommentAndShowOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        // The fragment is tagged with its simple class name, and commitAllowingStateLoss lets the
        // add go through even if state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_holder, new CommentAndShowOrderFragment(), CommentAndShowOrderFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
