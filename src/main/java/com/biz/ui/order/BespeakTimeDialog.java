/*
 * Shows a bottom-sheet dialog with the booking-time layout. The dismiss text only closes it.
 * Confirm passes the text currently shown in mTextNow to the optional listener and then closes.
 * Callers set that text with setNowLongText and the listener with setSelectedLisenter before the
 * user confirms.
 */
package com.biz.ui.order;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.widget.picker.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

public class BespeakTimeDialog extends BottomSheetDialog {

    public interface OnTimeSelectedLisenter {
        void onTimeSelected(String time);
    }

    BesPeakTimeViewHolder holder;
    OnTimeSelectedLisenter lisenter;

    /**
     * Passes a null context and never creates holder, so the members that use holder depend on the
     * Context constructor having run.
     */
    protected BespeakTimeDialog() {
        super(null);
    }

    public BespeakTimeDialog(Context context) {
        super(context);
        // Inflated with no parent; setContentView then attaches the view to the dialog.
        holder = new BesPeakTimeViewHolder(View.inflate(context, R.layout.dialog_bespeak_time, null));
        setContentView(holder.itemView);
        holder.mTextDismiss.setOnClickListener(v -> dismiss());
        // The reported value is whatever mTextNow shows at click time, not a value read from the
        // wheel views. With no listener set, confirm just closes.
        holder.mTextConfirm.setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.onTimeSelected(holder.mTextNow.getText().toString());
            }
            dismiss();
        });
    }

    /**
     * For example, after setNowLongText("10:00"), confirm reports "10:00" unless the text is
     * changed again first.
     */
    public void setNowLongText(String text) {
        holder.mTextNow.setText(text);
    }

    /**
     * Replaces any earlier listener; passing null makes confirm only close.
     */
    public void setSelectedLisenter(OnTimeSelectedLisenter lisenter) {
        this.lisenter = lisenter;
    }

    class BesPeakTimeViewHolder extends BaseViewHolder {
        @BindView(R.id.tabs)
        TabLayout mTabs;
        @BindView(R.id.text_dismiss)
        TextView mTextDismiss;
        @BindView(R.id.text_confirm)
        TextView mTextConfirm;
        @BindView(R.id.layout_select_time)
        LinearLayout mLayoutSelectTime;
        @BindView(R.id.loop_view1)
        WheelView mLoopView1;
        @BindView(R.id.loop_view2)
        WheelView mLoopView2;
        @BindView(R.id.loop_view3)
        WheelView mLoopView3;
        @BindView(R.id.text_now)
        TextView mTextNow;

        /**
         * Binding must happen after super so itemView is set; the bind call fills the fields
         * annotated above.
         */
        public BesPeakTimeViewHolder(View views) {
            super(views);
            ButterKnife.bind(this, views);
        }
    }
}
