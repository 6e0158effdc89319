/*
 * Binds a ServiceOrderProblem2ViewHolder by finding its four text views by id as TextViews and its
 * spacer line as a plain View with no type check. Each is stored in the matching holder field.
 * unbind clears all five fields once and throws on a second call. A missing view makes the lookup
 * fail with the field name in its message.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ServiceOrderProblem2ViewHolder_ViewBinding implements Unbinder {

    private ServiceOrderProblem2ViewHolder target;

    @UiThread
    public ServiceOrderProblem2ViewHolder_ViewBinding(ServiceOrderProblem2ViewHolder target, View source) {
        this.target = target;

        target.textProblemExplain = Utils.findRequiredViewAsType(source, R.id.text_problem_explain, "field 'textProblemExplain'",
                TextView.class);
        target.tvDepotName = Utils.findRequiredViewAsType(source, R.id.tv_depot_name, "field 'tvDepotName'",
                TextView.class);
        target.tvDepotAddr = Utils.findRequiredViewAsType(source, R.id.tv_depot_addr, "field 'tvDepotAddr'",
                TextView.class);

        // The title is looked up by butterknife.R.id.title, the same id the holder's annotation
        // names, not by an id from the app's R.
        target.tvTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'tvTitle'",
                TextView.class);

        // findRequiredView returns a plain View, because spaceLine is typed as View and needs no
        // cast.
        target.spaceLine = Utils.findRequiredView(source, R.id.space_line, "field 'spaceLine'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceOrderProblem2ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textProblemExplain = null;
        target.tvDepotName = null;
        target.tvDepotAddr = null;
        target.tvTitle = null;
        target.spaceLine = null;
    }
}
