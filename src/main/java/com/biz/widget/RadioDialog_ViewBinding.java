/*
 * ButterKnife binder for RadioDialog: it fills the four annotated view fields from the inflated
 * dialog layout, routes button clicks to onViewClicked and undoes both on unbind.
 */
package com.biz.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class RadioDialog_ViewBinding implements Unbinder {
  private RadioDialog target;

  private View buttonView;

  @UiThread
  public RadioDialog_ViewBinding(RadioDialog target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // The list is found by the framework id android.R.id.list, so the layout must give the
    // RecyclerView that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    // The button view is kept separately so that unbind can remove its click listener after the
    // target's fields are cleared.
    buttonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioDialog target = this.target;
    // A second unbind throws; this is what a second RadioDialog.close call runs into.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.recyclerView = null;
    target.button = null;
    target.listContainer = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
