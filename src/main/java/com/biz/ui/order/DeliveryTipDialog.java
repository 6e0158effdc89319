/*
 * A tip dialog with three pictures and a close button. On screens narrower than 395dp it gives all
 * three pictures the same computed width and a 105:124 width-to-height ratio. The dialog closes
 * with the close button or by being cancelled.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.ui.R;
import com.biz.util.ViewClicks;

import java.math.BigDecimal;
import app.util.ScreenUtil;
import com.biz.util.DensityUtils;

public class DeliveryTipDialog extends Dialog {

    TextView tvTitle;
    View closeView;
    Context mContext;
    AppCompatImageView pic1;
    AppCompatImageView pic2;
    AppCompatImageView pic3;

    public DeliveryTipDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public DeliveryTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_delivery_tip);
        this.mContext = context;
        tvTitle = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        pic1=findViewById(R.id.iv_pic1);
        pic2=findViewById(R.id.iv_pic2);
        pic3=findViewById(R.id.iv_pic3);

        // Converts the screen width from pixels to dp so it can be compared with the 395
        // threshold.
        int screenWidth = DensityUtils.px2dip(ScreenUtil.getScreenWidth(mContext));
        // Screens 395dp or wider keep the picture sizes from the layout.
        if(screenWidth<395){
            screenWidth=screenWidth-15;
            // Subtracts fixed dp amounts and divides by three for the three pictures. For a 360dp
            // screen: 345 minus 65 is 280, and 280 divided by 3 is 93.3, which intValue truncates
            // to 93dp.
            int pic1Width= new BigDecimal(screenWidth).subtract(new BigDecimal(15))
                    .subtract(new BigDecimal(10)).subtract(new BigDecimal(10))
                    .subtract(new BigDecimal(5)).subtract(new BigDecimal(5)).subtract(new BigDecimal(10))
                    .subtract(new BigDecimal(10))
                    .divide(new BigDecimal(3),1,BigDecimal.ROUND_HALF_UP)
                    .intValue();
            pic1Width = DensityUtils.dp2px(pic1Width);
            // The height keeps the 105:124 ratio. For a width of 279px: 279/105 rounds to 2.66,
            // and 2.66 × 124 is 329.84, which truncates to 329px.
            int pic1Height=new BigDecimal(pic1Width)
                    .divide(new BigDecimal(105),2,BigDecimal.ROUND_HALF_UP)
                    .multiply(new BigDecimal(124))
                    .intValue();

            // The casts require each picture's parent in the layout to be a LinearLayout; any
            // other parent would throw a ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pic1.getLayoutParams();
            layoutParams.width= pic1Width;
            layoutParams.height = pic1Height;
            pic1.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) pic2.getLayoutParams();
            layoutParams2.width= pic1Width;
            layoutParams2.height = pic1Height;
            pic2.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) pic3.getLayoutParams();
            layoutParams3.width= pic1Width;
            layoutParams3.height = pic1Height;
            pic3.setLayoutParams(layoutParams3);
        }

        setCancelable(true);

        ViewClicks.clicks(closeView).subscribe(nil -> {
            dismiss();
        });
    }

}
