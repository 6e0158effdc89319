/*
 * Fragment that shows one centered text view holding the "KEY_DATA" string from its arguments, 200
 * dp tall with a 14 dp text size. The string is read in onAttach, which runs before onCreateView
 * builds the view. Without arguments the text stays null and the view shows nothing.
 */
package com.biz.ui.order.preview.base.delivery;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

@Deprecated
public class PreviewNowDeliveryFragment extends BaseLiveDataFragment {

    private String deliveryData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            deliveryData = getArguments().getString("KEY_DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setHeight(DensityUtils.dp2px(200));
        textView.setText(deliveryData);
        // The size is given in pixels because dp2px has already converted it; the unit-less
        // setTextSize would treat the number as sp and scale it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(14));

        textView.setTextColor(textView.getResources().getColor(R.color.color_004dbb));
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

}
