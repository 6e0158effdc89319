/*
 * Shows a four-step order progress row in its start state. The constructor binds the step markers,
 * step labels, time labels and three line views, then calls refreshSteps, which needs those fields
 * to be non-null. refreshSteps marks step 1 with the blue drawable, steps 2 to 4 with the gray
 * one, and sets all three lines to the light gray color. It changes no text, so the step and time
 * labels keep what the layout or other code put there. Because it is public, it can be called
 * again to put the markers back to this state.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class ServiceOrderProgressViewHolder extends BaseViewHolder{
    @BindView(R.id.image_step1)
    TextView imageStep1;
    @BindView(R.id.image_step2)
    TextView imageStep2;
    @BindView(R.id.image_step3)
    TextView imageStep3;
    @BindView(R.id.image_step4)
    TextView imageStep4;
    @BindView(R.id.text_step3)
    TextView textStep3;
    @BindView(R.id.text_step2)
    TextView textStep2;
    @BindView(R.id.text_step)
    TextView textStep;
    @BindView(R.id.text_step4)
    TextView textStep4;
    @BindView(R.id.text_time1)
    TextView textTime1;
    @BindView(R.id.text_time2)
    TextView textTime2;
    @BindView(R.id.text_time3)
    TextView textTime3;
    @BindView(R.id.text_time4)
    TextView textTime4;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.view_line3)
    View viewLine3;

    public ServiceOrderProgressViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Runs after binding, because it writes to the bound views.
        refreshSteps();
    }

    public void refreshSteps() {
        imageStep1.setBackground(getDrawable(R.drawable.vector_process_blue));
        imageStep2.setBackground(getDrawable(R.drawable.vector_process_gray));
        imageStep3.setBackground(getDrawable(R.drawable.vector_process_gray));
        imageStep4.setBackground(getDrawable(R.drawable.vector_process_gray));
        viewLine1.setBackgroundColor(getColor(R.color.color_eeeeee));
        viewLine2.setBackgroundColor(getColor(R.color.color_eeeeee));
        viewLine3.setBackgroundColor(getColor(R.color.color_eeeeee));
    }
}
