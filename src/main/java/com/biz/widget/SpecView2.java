/*
 * Specializes SpecView for choosing between buying single units and buying a package of minPackage
 * units. updatePrices stores the package size and stock into boxCount and cartCount, writes a bold
 * quantity line and a smaller price line into each option button, then reruns selectType with the
 * current type and isClick false. selectType picks which text arrays fill the title rows from the
 * type and from how cartCount compares with boxCount.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.util.PriceFormatter;
import com.sytelio.b2c.R;

public class SpecView2 extends SpecView {
    public SpecView2(@NonNull Context context) {
        super(context);
    }

    public SpecView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void selectType(String type, boolean isClick) {
        this.type = type;
        if ("SINGLE".equals(type)) {
            // With the package button checked but cartCount below boxCount, the radio group is
            // moved to radio_button1. For example, boxCount 12 and cartCount 5 force that button,
            // and the single rows are then filled with singleAltTexts.
            if (this.packageButton.isChecked() && (this.cartCount < this.boxCount)) {
                this.radioGroup.check(R.id.radio_button1);
            }
            if (this.cartCount >= this.boxCount) {
                fillTexts(singleTitleViews,this.singleTexts);
            } else {
                fillTexts(singleTitleViews,singleAltTexts);
            }

            fillTexts(extraTitleViews,this.extraTexts);
        } else if ("PACKAGE".equals(type)) {
            fillTexts(packageTitleViews,packageTexts);
            fillTexts(this.extraTitleViews,packageAltTexts);
        }

        // Only user clicks reach the listener, so the refresh at the end of updatePrices never
        // fires onTypeSelected.
        if (this.listener != null && isClick) {
            this.listener.onTypeSelected(type);
        }
    }

    public void updatePrices(int minPackage, int stock, String unit, long singlePrice, long packagePrice) {
        this.boxCount = minPackage;
        this.cartCount = stock;
        if (this.singleButton != null) {
            cn.iwgang.simplifyspan.SimplifySpanBuild spanBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
            // 1 + unit is string concatenation, so a unit of "box" gives the label "1box" in bold
            // at 12 sp, followed on a new line by the formatted price per unit at 10 sp.
            spanBuilder.append(new SpecialTextUnit( 1 + unit, getContext().getResources().getColor(R.color.color_3059e7_111a2c_selector), 12.0F).useTextBold())
                    .append(new SpecialTextUnit("\n" + PriceFormatter.formatPrice(singlePrice) + "/" + unit, getContext().getResources().getColor(R.color.color_3059e7_111a2c_selector), 10.0F));
            spanBuilder.append("");
            this.singleButton.setText(spanBuilder.build());
        }
        if(this.packageButton != null){
            cn.iwgang.simplifyspan.SimplifySpanBuild spanBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
            // Same layout for the package button with the package size appended: unit "box" and
            // minPackage 12 give "1box x 12".
            spanBuilder.append(new SpecialTextUnit( 1 + unit + " x " + minPackage, getContext().getResources().getColor(R.color.color_3059e7_111a2c_selector), 12.0F).useTextBold())
                    .append(new SpecialTextUnit("\n" + PriceFormatter.formatPrice(packagePrice) + "/" + unit, getContext().getResources().getColor(R.color.color_3059e7_111a2c_selector), 10.0F));
            spanBuilder.append("");
            this.packageButton.setText(spanBuilder.build());
        }
        this.selectType(this.getType(), false);
    }
}
