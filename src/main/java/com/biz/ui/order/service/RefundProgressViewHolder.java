/*
 * Draws one step of a return-progress timeline: a numbered icon, a title, the date and time the
 * step was handled, and connector lines to the neighbouring steps. addProgressItems inflates one
 * item per entry and passes each item its previous and next entries. bindProgress uses those
 * neighbours to hide the outer lines at either end and to colour the lines by whether the steps
 * are DONE. All items get weight 1, so the container shares space among them equally.
 */
package com.biz.ui.order.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.OrderRefundProgressEntity;
import com.biz.util.DateUtils;

import java.util.List;

public class RefundProgressViewHolder extends BaseViewHolder {


    @BindView(com.sytelio.b2c.R.id.view_line_left)
    View mViewLineLeft;
    @BindView(com.sytelio.b2c.R.id.view_line_right)
    View mViewLineRight;
    @BindView(R.id.icon)
    TextView mIcon;
    @BindView(com.sytelio.b2c.R.id.text_title)
    TextView mTextTitle;
    @BindView(com.sytelio.b2c.R.id.text_time1)
    TextView mTextTime1;
    @BindView(com.sytelio.b2c.R.id.text_time2)
    TextView mTextTime2;

    public RefundProgressViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bindProgress(OrderRefundProgressEntity preProgress, OrderRefundProgressEntity progress, OrderRefundProgressEntity nextProgress) {

        // Line visibility depends only on whether neighbours exist, so it is set even when
        // progress is null.
        if (preProgress == null) {
            mViewLineLeft.setVisibility(View.GONE);
        } else {
            mViewLineLeft.setVisibility(View.VISIBLE);
        }
        if (nextProgress == null) {
            mViewLineRight.setVisibility(View.GONE);
        } else {
            mViewLineRight.setVisibility(View.VISIBLE);
        }

        if (progress == null) return;

        // Only the exact state DONE counts as finished; a null state or any other state takes the
        // grey branch.
        boolean current = "DONE".equals(progress.state);
        boolean next = nextProgress != null && "DONE".equals(nextProgress.state);
        boolean pre = preProgress != null && "DONE".equals(preProgress.state);

        // A finished step always colours its left line as done, and its right line only if the
        // next step is also DONE. Example: for the states DONE, DONE and a third state that is not
        // DONE, the middle item gets a done left line and a grey right line.
        if (current) {
            mViewLineLeft.setBackgroundColor(getColor(com.sytelio.b2c.R.color.color_d6e8ff));
            mIcon.setBackgroundResource(com.sytelio.b2c.R.drawable.vector_process_blue);
            if (next) {
                mViewLineRight.setBackgroundColor(getColor(com.sytelio.b2c.R.color.color_d6e8ff));
            } else {
                mViewLineRight.setBackgroundColor(getColor(com.sytelio.b2c.R.color.color_eeeeee));
            }
        } else {
            // An unfinished step greys both lines; DISAGREE gets its own icon, and every other
            // state gets the grey one.
            mViewLineLeft.setBackgroundColor(getColor(com.sytelio.b2c.R.color.color_eeeeee));
            mViewLineRight.setBackgroundColor(getColor(com.sytelio.b2c.R.color.color_eeeeee));

            if ("DISAGREE".equals(progress.state)) {
                mIcon.setBackgroundResource(com.sytelio.b2c.R.drawable.vector_process_read);
            } else {
                mIcon.setBackgroundResource(com.sytelio.b2c.R.drawable.vector_process_gray);
            }


        }

        // The concatenation makes the number text; passing a number straight to setText would
        // select the resource-id overload.
        mIcon.setText("" + progress.progressNo);


        mTextTitle.setText(progress.progressText == null ? "" : progress.progressText);
        // A missing, zero or negative time leaves both time fields blank; otherwise the date and
        // the clock time go into separate views.
        mTextTime1.setText((progress.dealTime != null && progress.dealTime > 0) ? DateUtils.format(progress.dealTime, "yyyy-MM-dd") : "");
        mTextTime2.setText((progress.dealTime != null && progress.dealTime > 0) ? DateUtils.format(progress.dealTime, "HH:mm:ss") : "");
    }

    public static void addProgressItems(LinearLayout container, List<OrderRefundProgressEntity> progresses) {
        // A null or empty list, or a null container, adds nothing.
        if (progresses == null || progresses.size() == 0) return;
        if (container == null) return;
        for (int i = 0; i < progresses.size(); i++) {
            // A new item is inflated for every entry, so calling this twice on the same container
            // appends a second set.
            View v = LayoutInflater.from(container.getContext()).inflate(com.sytelio.b2c.R.layout.layout_refund_progress_item, container, false);
            RefundProgressViewHolder item = new RefundProgressViewHolder(v);
            // pre and next stay null at the ends, which is how the first item hides its left line
            // and the last item its right. For three entries, index 0 gets (null, e0, e1) and
            // index 2 gets (e1, e2, null).
            OrderRefundProgressEntity pre = null;
            if (i > 0) {
                pre = progresses.get(i - 1);
            }
            OrderRefundProgressEntity current = progresses.get(i);
            OrderRefundProgressEntity next = null;
            if (i + 1 < progresses.size()) {
                next = progresses.get(i + 1);
            }

            item.bindProgress(pre, current, next);

            // These params replace the inflated root's own size: full width, content height and
            // weight 1.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            v.setLayoutParams(layoutParams);

            container.addView(v);
        }
    }
}
