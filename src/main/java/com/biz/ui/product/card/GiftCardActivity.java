/*
 * Hosts the gift card purchase screen by placing GiftCardFragment into android.R.id.content after
 * BaseActivity's root view setup.
 */
package com.biz.ui.product.card;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;

/**
 * 礼品卡
 */
public class GiftCardActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initRootView((ViewGroup) getWindow().getDecorView());
    initRootView();
    // On recreation the FragmentManager restores the fragment itself, so adding it here again
    // would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(android.R.id.content, new GiftCardFragment(), GiftCardFragment.class.getSimpleName())
          .commitAllowingStateLoss();
    }
  }
}
