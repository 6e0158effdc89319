/*
 * Tip dialog with a title and three pictures, closed by its close view or by cancelling. On narrow
 * screens the constructor shrinks all three pictures to one shared size with a 105 by 124
 * width-to-height ratio. On wider screens the picture sizes stay as inflated.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.util.DensityUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class CancelableDialog extends Dialog {
    TextView titleText;
    View closeView;
    AppCompatImageView picture1View;
    AppCompatImageView picture2View;
    AppCompatImageView picture3View;

    Context context;

    public CancelableDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public CancelableDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_delivery_tip);
        titleText = (TextView) findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        picture1View = (AppCompatImageView) findViewById(R.id.iv_pic1);
        picture2View = (AppCompatImageView) findViewById(R.id.iv_pic2);
        picture3View = (AppCompatImageView) findViewById(R.id.iv_pic3);

        this.context = context;
        int sw = DensityUtils.getScreenWidthDp(DensityUtils.getDisplayMetrics(this.context));
        if(sw<395){
            //小屏手机调整图片大小
            sw -= 15;
            // Only screens under 395 dp reach this. Width is (sw - 15 - 65) / 3 dp, rounded to one
            // decimal and then truncated by intValue. At 360 dp, sw becomes 345, and 280 / 3 gives
            // 93.3, so 93 dp is converted to pixels.
            int w = DensityUtils.dp2px(
                    new BigDecimal(sw - 15 - 10 - 10 - 5 - 5 - 10 - 10).divide(new BigDecimal(3), 1, BigDecimal.ROUND_HALF_UP).intValue());
            // Height scales the pixel width by 124/105, with the ratio rounded to two decimals
            // first: a width of 279 px gives 2.66 * 124 = 329.84, which is truncated to 329.
            int h = new BigDecimal(w).divide(new BigDecimal(105), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(124)).intValue();

            // The cast requires each picture's parent to be a LinearLayout; any other parent type
            // would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picture1View.getLayoutParams();
            params.width = w;
            params.height = h;
            picture1View.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) picture2View.getLayoutParams();
            params.width = w;
            params.height = h;
            picture2View.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) picture3View.getLayoutParams();
            params.width = w;
            params.height = h;
            picture3View.setLayoutParams(params);
        }
        // Cancelable, so the back key also dismisses the dialog besides the close view.
        setCancelable(true);
        ViewClicks.clicks(closeView)
                .subscribe(this::onCloseClick);

    }

    private void onCloseClick(Object object) {
        dismiss();
    }

}
