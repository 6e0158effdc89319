/*
 * A row for one payment method: icon, title, hint, balance text and a round check indicator,
 * inflated from a fixed layout. Construction inflates the layout, gives the row the theme's
 * selectable-item background and binds the children through ButterKnife. When XML attributes are
 * present, it applies the icon, title, hint and balance from the paymentItemView styleable.
 * Callers then drive the row through the setters, mainly setChecked to show selection and
 * setBalance to show an amount.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

public class PaymentItemView extends RelativeLayout {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.sytelio.b2c.R.id.title_hint)
    TextView titleHint;
    @BindView(com.sytelio.b2c.R.id.tv_balance)
    TextView tvBalance;
    @BindView(com.sytelio.b2c.R.id.icon_right)
    ImageView ivCheck;

    public PaymentItemView(Context context) {
        super(context);
        initView(null, context);
    }

    public PaymentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    private void initView(AttributeSet attrs, Context context) {
        View view = View.inflate(context, com.sytelio.b2c.R.layout.item_pay_way_layout_108, this);
        // Resolves the theme's selectableItemBackground attribute to a drawable id, so the row
        // shows the standard touch feedback.
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(com.biz.http.R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);

        // Must follow inflation, because the binder finds the children by id inside the inflated
        // view.
        ButterKnife.bind(this, view);

        if (attrs != null) {
            // Values are read by index, so the indices must match the attribute order of the
            // paymentItemView styleable.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.biz.ui.R.styleable.paymentItemView);
            // If no icon attribute is given, the e-wallet vector is used.
            int iconRes = ta.getResourceId(com.biz.ui.R.styleable.paymentItemView_pay_c_icon, com.sytelio.b2c.R.drawable.vector_e_wallet);
            String textTitle = ta.getString(com.biz.ui.R.styleable.paymentItemView_pay_e_title);
            String textHint = ta.getString(com.biz.ui.R.styleable.paymentItemView_pay_d_hint);
            String textBalance = ta.getString(com.biz.ui.R.styleable.paymentItemView_pay_a_balance);
            ta.getBoolean(com.biz.ui.R.styleable.paymentItemView_pay_b_show_arrow, true);
            ta.recycle();

            icon.setImageResource(iconRes);
            if (!TextUtils.isEmpty(textTitle)) {
                title.setText(textTitle);
            }
            if (!TextUtils.isEmpty(textHint)) {
                titleHint.setText(textHint);
            }
            // An empty or missing balance clears the text.
            if (!TextUtils.isEmpty(textBalance)) {
                tvBalance.setText(textBalance);
            } else {
                tvBalance.setText("");
            }
            // Rows created from XML start unchecked.
            ivCheck.setImageResource(com.sytelio.b2c.R.drawable.vector_unchecked_round);
        }
    }

    public void setBalance(String balance) {
        // Puts a yuan sign before the caller's text, so "12.50" shows as ￥12.50.
        tvBalance.setText("￥" + balance);
    }

    public void setChecked(boolean isCheck) {
        if (isCheck) {
            ivCheck.setImageResource(com.sytelio.b2c.R.drawable.vector_checked_round);
        } else {
            ivCheck.setImageResource(com.sytelio.b2c.R.drawable.vector_unchecked_round);
        }
    }

    /**
     * Resets the indicator to unchecked on every call, including when enabling.
     */
    public void setEnable(boolean enable) {
        this.setEnabled(enable);
        ivCheck.setImageResource(com.sytelio.b2c.R.drawable.vector_unchecked_round);
    }

    public void setIcon(@DrawableRes int res) {
        icon.setImageResource(res);
    }

    public void setIcon(Drawable res) {
        icon.setImageDrawable(res);
    }

    public void setTitleHintText(String title) {
        titleHint.setText(title);
    }

    public void setTitleText(String title) {
        // Null becomes an empty title rather than being passed to setText.
        if (title == null) title = "";
        this.title.setText(title);
    }
}
