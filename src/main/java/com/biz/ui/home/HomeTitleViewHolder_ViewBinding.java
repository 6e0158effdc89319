/*
 * Assigns the icon, title and more views of a title row from the inflated layout and sets them
 * back to null on unbind. Each lookup throws if the id is missing or the view has another type.
 */
package com.biz.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class HomeTitleViewHolder_ViewBinding implements Unbinder {
    private HomeTitleViewHolder target;

    @UiThread
    public HomeTitleViewHolder_ViewBinding(HomeTitleViewHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        target.moreTV = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTitleViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.titleTV = null;
        target.moreTV = null;
    }
}
