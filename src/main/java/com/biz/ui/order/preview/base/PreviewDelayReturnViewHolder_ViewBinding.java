/*
 * Connects PreviewDelayReturnViewHolder's title and tvDesc fields to their views and clears them
 * on unbind. The title id comes from butterknife.R, while tvDesc uses the app's R. Both lookups
 * throw if the view is missing or is not a TextView.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewDelayReturnViewHolder_ViewBinding implements Unbinder {

    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    private PreviewDelayReturnViewHolder target;

    @UiThread
    public PreviewDelayReturnViewHolder_ViewBinding(PreviewDelayReturnViewHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewDelayReturnViewHolder target = this.target;

        // Unbinding twice throws instead of being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.title = null;
        target.tvDesc = null;
    }
}
