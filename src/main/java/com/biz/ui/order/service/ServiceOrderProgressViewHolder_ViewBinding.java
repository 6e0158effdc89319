/*
 * Connects a ServiceOrderProgressViewHolder to its layout by finding each of its fifteen views by
 * id in the source view and assigning it to the matching package-level field on the holder. The
 * constructor must run before the holder's refreshSteps, and unbind later sets every field back to
 * null. Both belong on the UI thread.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ServiceOrderProgressViewHolder_ViewBinding implements Unbinder {
    private ServiceOrderProgressViewHolder target;

    /**
     * Stores the target so that unbind can later reach the same holder. The object is built once
     * per holder and view.
     */
    @UiThread
    public ServiceOrderProgressViewHolder_ViewBinding(ServiceOrderProgressViewHolder target, View source) {
        this.target = target;

        // The step markers are bound as TextView even though their ids and field names say image.
        // A view of another class fails here with an exception naming the field.
        target.imageStep1 = Utils.findRequiredViewAsType(source, R.id.image_step1, "field 'imageStep1'", TextView.class);
        target.imageStep2 = Utils.findRequiredViewAsType(source, R.id.image_step2, "field 'imageStep2'", TextView.class);
        target.imageStep3 = Utils.findRequiredViewAsType(source, R.id.image_step3, "field 'imageStep3'", TextView.class);
        target.imageStep4 = Utils.findRequiredViewAsType(source, R.id.image_step4, "field 'imageStep4'", TextView.class);
        // The label fields do not follow their id order: textStep3 and textStep2 are bound before
        // textStep, and textStep gets the id text_step with no number. Each field still maps to
        // the id shown on its own line.
        target.textStep3 = Utils.findRequiredViewAsType(source, R.id.text_step3, "field 'textStep3'", TextView.class);
        target.textStep2 = Utils.findRequiredViewAsType(source, R.id.text_step2, "field 'textStep2'", TextView.class);
        target.textStep = Utils.findRequiredViewAsType(source, R.id.text_step, "field 'textStep'", TextView.class);
        target.textStep4 = Utils.findRequiredViewAsType(source, R.id.text_step4, "field 'textStep4'", TextView.class);
        target.textTime1 = Utils.findRequiredViewAsType(source, R.id.text_time1, "field 'textTime1'", TextView.class);
        target.textTime2 = Utils.findRequiredViewAsType(source, R.id.text_time2, "field 'textTime2'", TextView.class);
        target.textTime3 = Utils.findRequiredViewAsType(source, R.id.text_time3, "field 'textTime3'", TextView.class);
        target.textTime4 = Utils.findRequiredViewAsType(source, R.id.text_time4, "field 'textTime4'", TextView.class);
        // The line views are stored as plain View, so findRequiredView checks only that the id
        // exists and does no cast.
        target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
        target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
        target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceOrderProgressViewHolder target = this.target;
        // A second call finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null lets the bound views be released while the holder object
        // still exists.
        target.imageStep1 = null;
        target.imageStep2 = null;
        target.imageStep3 = null;
        target.imageStep4 = null;
        target.textStep3 = null;
        target.textStep2 = null;
        target.textStep = null;
        target.textStep4 = null;
        target.textTime1 = null;
        target.textTime2 = null;
        target.textTime3 = null;
        target.textTime4 = null;
        target.viewLine1 = null;
        target.viewLine2 = null;
        target.viewLine3 = null;
    }
}
