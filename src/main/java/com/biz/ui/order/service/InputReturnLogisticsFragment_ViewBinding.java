/*
 * Connects InputReturnLogisticsFragment's five bound view fields to the views in its layout, and
 * clears them again. The constructor looks up each id under source and casts it; unbind nulls
 * those fields so the fragment keeps no references to the destroyed views. photoView is not
 * covered here, because the fragment builds it itself.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class InputReturnLogisticsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second call throw.
     */
    private InputReturnLogisticsFragment target;

    @UiThread
    public InputReturnLogisticsFragment_ViewBinding(InputReturnLogisticsFragment target,
                                                    View source) {
        this.target = target;

        // Every lookup is required: a missing id or a wrong view type throws, with the field name
        // in the message.
        target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'", LinearLayout.class);
        target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEtCompany'", EditText.class);
        target.mEtId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mEtId'", EditText.class);
        target.mEtExplain = Utils.findRequiredViewAsType(source, R.id.et_explain, "field 'mEtExplain'", EditText.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputReturnLogisticsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a repeated unbind fails at the check above.
        this.target = null;

        target.photoLayout = null;
        target.mEtCompany = null;
        target.mEtId = null;
        target.mEtExplain = null;
        target.mBtnConfirm = null;
    }
}
