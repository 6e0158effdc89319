/*
 * A page that only shows a caption, read from the fragment arguments, centred in a fixed-height
 * text view. The host puts the caption in under "KEY_DATA" before the fragment is added.
 */
package com.biz.ui.order.preview.deliverytime;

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
import com.sytelio.b2c.R;
import com.biz.util.DensityUtils;

/**
 *
 * 选择现在送说明文字
 *
 */
public class NowDeliveryFragment extends BaseLiveDataFragment {

    /**
     * Caption for the page. It stays null when no arguments were set, so the view is then empty.
     */
    private String dataText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Read here because onAttach runs before onCreateView, which uses the value.
            this.dataText = getArguments().getString("KEY_DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code, so there is no layout resource: 200dp tall with 14dp blue
        // text.
        TextView textView = new TextView(getContext());
        textView.setHeight(DensityUtils.dp2px(200));
        textView.setText(dataText);
        // dp2px already returns pixels, so the size is given in raw pixel units to avoid scaling
        // it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(14));
        textView.setTextColor(textView.getResources().getColor(R.color.color_004dbb));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
