/*
 * Shows a coupon value and its unit over a type-dependent background image, and offers static
 * helpers that turn a coupon value and type string into display text. The constructor inflates the
 * layout into this view and lets ButterKnife fill textNumber and textUnit. Those two fields must
 * be bound before any setter runs.
 */
package com.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.util.PriceFormatter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CouponView extends LinearLayout {
    View backgroundView;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_unit)
    TextView textUnit;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-null root, inflate attaches the layout to this view and returns that root. So
        // backgroundView is this CouponView itself, not a child.
        backgroundView = inflate(getContext(), R.layout.view_coupon_layout, this);
        // ButterKnife runs CouponView_ViewBinding here, which throws if either id is missing from
        // the layout.
        ButterKnife.bind(this, this.backgroundView);
    }

    /**
     * Overloads View.setBackground(Drawable) with a resource id and applies it to backgroundView.
     */
    public void setBackground(@DrawableRes int resId) {
        backgroundView.setBackground(getContext().getResources().getDrawable(resId));
    }

    public void setTextNumber(String text) {
        // Null or empty input keeps whatever number is already shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textNumber.setText(text);
    }

    /**
     * 货币符号
     */
    public  void setTextUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textUnit.setText(text);
        // The unit is made visible only when non-empty text arrives. Empty input leaves both text
        // and visibility unchanged.
        textUnit.setVisibility(View.VISIBLE);
    }

    /**
     * For amount types, longValue drops any fraction before PriceFormatter sees it. For DISCOUNT,
     * 0.85 becomes the exact binary value times 10 (8.4999…), which "0.##" rounds to "8.5". Any
     * other type, including null, gives "".
     */
    public static String formatValue(double value, String type) {
        if ("GIFT".equals(type) || "FACE_VALUE".equals(type) || "MONEY_OFF".equals(type))  {
            return  PriceFormatter.formatPrice(new BigDecimal(value).longValue());
        } else if ("DISCOUNT".equals(type)) {
            return new DecimalFormat("0.##").format(new BigDecimal(value).multiply(new BigDecimal("10")));
        }else {
            return  "";
        }
    }

    /**
     * Same rules as formatValue, but from a string. A non-numeric string with an amount or
     * DISCOUNT type throws NumberFormatException. Unknown types return the input unchanged, for
     * example "0.9" with DISCOUNT gives "9".
     */
    public static String formatValueText(String value, String type) {
        if ("GIFT".equals(type) || "FACE_VALUE".equals(type) || "MONEY_OFF".equals(type))  {
            return PriceFormatter.formatPrice(new BigDecimal(value).longValue());
        } else if ("DISCOUNT".equals(type)) {
            return new DecimalFormat("0.##").format(new BigDecimal(value).multiply(new BigDecimal("10")));
        }
        return value;
    }

    public static String getUnit(String type) {
        if ("FACE_VALUE".equals(type) || "MONEY_OFF".equals(type) || "GIFT".equals(type))  {
            return  "元";
        } else if ("DISCOUNT".equals(type)) {
            return "折";
        }else {
            return  "";
        }
    }

    /**
     * Only FACE_VALUE and DISCOUNT get an image; every other type clears the background. The unit
     * is always overwritten, even with "", and its visibility is not touched, unlike setTextUnit.
     */
    public void setPromotionTypeCode(String type) {
        if ("FACE_VALUE".equals(type)) {
            setBackground(R.mipmap.ic_common_unused);
        } else if ("DISCOUNT".equals(type)) {
            setBackground(R.mipmap.ic_offline_unused);
        } else {
            backgroundView.setBackground(null);
        }
        textUnit.setText(getUnit(type));
    }
}
