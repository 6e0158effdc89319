/*
 * Finds the four views of the flash-sale row by id and assigns them to the holder's public fields,
 * then sets them back to null on unbind. findRequiredViewAsType throws, naming the field, when an
 * id is absent or the view has another type, so the row layout must contain all four.
 */
package com.biz.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.HomeSkillCountTimeView;
import com.sytelio.b2c.R;

public class HomeSeckillHolder_ViewBinding implements Unbinder {
    private HomeSeckillHolder target;

    @UiThread
    public HomeSeckillHolder_ViewBinding(HomeSeckillHolder target, View source) {
        this.target = target;

        target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", AppCompatImageView.class);
        target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", AppCompatImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.mCountTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mCountTimeView'", HomeSkillCountTimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSeckillHolder target = this.target;
        // The target is cleared before the fields are nulled, so unbind works only once and a
        // second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUp = null;
        target.ivDown = null;
        target.tvStatus = null;
        target.mCountTimeView = null;
    }
}
