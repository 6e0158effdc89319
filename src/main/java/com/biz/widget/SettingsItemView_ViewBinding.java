/*
 * Binding that ButterKnife.bind uses for SettingsItemView. The constructor looks up the four
 * required child views in source and assigns them to the target's fields. unbind clears those
 * fields, and only once.
 */
package com.biz.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class SettingsItemView_ViewBinding implements Unbinder {
    private SettingsItemView target;

    @UiThread
    public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the view is missing or
        // has the wrong type.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.iv_arrow, "field 'arrow'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsItemView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.title = null;
        target.text = null;
        target.arrow = null;
    }
}
