/*
 * Connects PrivateManageFragment's three view fields to views in the inflated layout and clears
 * them again. The constructor looks each view up by id and fails if it is absent or of the wrong
 * type; unbind nulls the fields and can succeed only once.
 */
package com.biz.ui.user.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PrivateManageFragment_ViewBinding implements Unbinder {
    private PrivateManageFragment target;

    @UiThread
    public PrivateManageFragment_ViewBinding(PrivateManageFragment target, View source) {
        this.target = target;

        target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'switchCompat'", SwitchCompat.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivateManageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind call hits the check above and throws.
        this.target = null;

        target.switchCompat = null;
        target.tvTip = null;
        target.mRecyclerView = null;
    }
}
