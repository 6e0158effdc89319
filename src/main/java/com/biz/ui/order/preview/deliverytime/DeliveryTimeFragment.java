/*
 * Reuses the inherited day, hour and minute wheel pickers and their selection logic as the
 * scheduled-delivery page inside UseDeliveryTimeFragment, with its own layout.
 */
package com.biz.ui.order.preview.deliverytime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytelio.b2c.R;

/**
 *
 * 选择日期时间
 *
 */
public class DeliveryTimeFragment extends UseTimeFragment {

    /**
     * Returns false so the back press goes to the hosting sheet instead of closing this page.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the picker ids that the inherited onViewCreated looks up and
        // fills without null checks.
        return inflater.inflate(R.layout.layout_timepicker_item, container, false);
    }
}
