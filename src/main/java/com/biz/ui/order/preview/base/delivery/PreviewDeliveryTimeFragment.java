/*
 * Fragment that keeps the behaviour of PreviewUseTimeFragment but inflates its own time-picker
 * item layout, and returns false from onBackPressed so back presses are not consumed here.
 */
package com.biz.ui.order.preview.base.delivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytelio.b2c.R;

@Deprecated
public class PreviewDeliveryTimeFragment extends PreviewUseTimeFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_timepicker_item, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
