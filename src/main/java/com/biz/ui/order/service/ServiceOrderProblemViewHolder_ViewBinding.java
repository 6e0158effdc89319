/*
 * Binds a ServiceOrderProblemViewHolder by finding its two text views and its photo LinearLayout
 * by id and storing them in the holder. unbind clears those three fields once and throws if called
 * again. photoView is not a bound field, so this class neither sets it nor clears it.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ServiceOrderProblemViewHolder_ViewBinding implements Unbinder {

    private ServiceOrderProblemViewHolder target;

    @UiThread
    public ServiceOrderProblemViewHolder_ViewBinding(ServiceOrderProblemViewHolder target, View source) {
        this.target = target;

        target.textProblemExplain = Utils.findRequiredViewAsType(source, R.id.text_problem_explain, "field 'textProblemExplain'",
                TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'",
                TextView.class);
        // photoLayout must really be a LinearLayout, since the holder's constructor adds the
        // PhotoView to it straight after binding.
        target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'",
                LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceOrderProblemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textProblemExplain = null;
        target.textTime = null;
        target.photoLayout = null;
    }
}
