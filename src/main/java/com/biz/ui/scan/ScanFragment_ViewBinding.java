/*
 * Butter Knife binder for ScanFragment. The constructor looks up the scanner and the light layout
 * by id and writes them into the fragment's fields, failing if either is missing or of the wrong
 * type. unbind nulls those fields and its own target, so a second call throws
 * IllegalStateException.
 */
package com.biz.ui.scan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.sytelio.b2c.R;

public class ScanFragment_ViewBinding implements Unbinder {
    private ScanFragment target;

    @UiThread
    public ScanFragment_ViewBinding(ScanFragment target, View source) {
        this.target = target;
        target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
        target.mLightLayout = Utils.findRequiredView(source, R.id.light_layout, "field 'mLightLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFragment target = this.target;
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.mQRCodeView = null;
        target.mLightLayout = null;
    }
}
