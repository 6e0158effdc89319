/*
 * Binds the four view fields of the cancel-reason fragment by id under its root view and nulls
 * them on unbind. A second unbind throws.
 */
package com.biz.ui.order.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class OrderCancelCauseFragment_ViewBinding implements Unbinder {
    private OrderCancelCauseFragment target;

    @UiThread
    public OrderCancelCauseFragment_ViewBinding(OrderCancelCauseFragment target, View source) {
        this.target = target;

        // The content id comes from the imported resources class, while the other three use the
        // app's own R, matching the fragment's annotations.
        target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
        target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
        target.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderCancelCauseFragment target = this.target;
        // target doubles as the flag that shows the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mImgClose = null;
        target.mBtnConfirm = null;
        target.mRecyclerView = null;
    }
}
