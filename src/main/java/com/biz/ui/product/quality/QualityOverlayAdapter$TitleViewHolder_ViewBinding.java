/*
 * Binds and clears the two TextView fields of QualityOverlayAdapter.TitleViewHolder. The
 * constructor looks up title and image_delete in the source view and fails if either is missing or
 * is not a TextView. unbind nulls both fields and the holder reference, and may run only once.
 */
package com.biz.ui.product.quality;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QualityOverlayAdapter$TitleViewHolder_ViewBinding implements Unbinder {
    private QualityOverlayAdapter.TitleViewHolder holder;

    @UiThread
    public QualityOverlayAdapter$TitleViewHolder_ViewBinding(QualityOverlayAdapter.TitleViewHolder target, View source) {
        this.holder = target;

        holder.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field \'mTitle\'", TextView.class);
        holder.mImageDelete = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.image_delete, "field \'mImageDelete\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QualityOverlayAdapter.TitleViewHolder target = this.holder;
        // A second unbind finds holder already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.mTitle = null;
            target.mImageDelete = null;
        }
    }
}
