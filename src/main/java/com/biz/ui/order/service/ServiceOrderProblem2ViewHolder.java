/*
 * Holds the views of the depot section: the explanation text, the depot name and address, a title,
 * and a spacer line. ServiceOrderDetailFragment fills these views and hides or shows them by
 * refund state. The title's id is taken from butterknife.R, not the app's R.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class ServiceOrderProblem2ViewHolder extends BaseViewHolder {

    @BindView(R.id.text_problem_explain)
    TextView textProblemExplain;
    @BindView(R.id.tv_depot_name)
    public TextView tvDepotName;
    @BindView(R.id.tv_depot_addr)
    public TextView tvDepotAddr;

    @BindView(butterknife.R.id.title)
    TextView tvTitle;

    @BindView(R.id.space_line)
    View spaceLine;

    public ServiceOrderProblem2ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
