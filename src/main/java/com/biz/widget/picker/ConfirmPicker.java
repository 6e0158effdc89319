/*
 * Builds a vertical picker layout: a header with cancel, title and confirm, an optional one-pixel
 * divider, the subclass content, and an optional footer. The styling fields are read while the
 * views are built, so they take effect when set before show. Either button dismisses the dialog
 * first and then calls onCancel or onConfirm.
 */
package com.biz.widget.picker;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.biz.util.DensityUtils;

/**
 * 带有标题、确定和取消按钮的弹窗布局
 */
public abstract class ConfirmPicker<V extends View> extends BasePicker<View> {
    /**
     * Styling read by createView and createHeader; the colors are ARGB ints.
     */
    protected boolean showDivider = true;
    protected int dividerColor = 0xFFDDDDDD;
    protected int buttonBackground = 0xFFFFFFFF;
    protected boolean cancelVisible = true;
    protected CharSequence cancelText = "";
    protected CharSequence confirmText = "";
    protected CharSequence titleText = "";
    protected int cancelColor = 0xFF000000;
    protected int confirmColor = 0xFF000000;
    protected int titleColor = 0xFF000000;

    /**
     * Button texts default to the platform's cancel and OK strings.
     */
    public ConfirmPicker(Activity activity) {
        super(activity);
        cancelText = activity.getString(android.R.string.cancel);
        confirmText = activity.getString(android.R.string.ok);
    }

    @Override
    protected final View createView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,
                MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, 0, 0, 0);
        layout.setClipToPadding(false);
        //根据需求是否添加选择栏（确定取消布局）
        View header = createHeader();
        // A subclass that returns null from createHeader gets no header.
        if (header != null) {
            layout.addView(header);
        }
        //分隔线
        if (showDivider) {
            View divider = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(dividerColor);
            layout.addView(divider);
        }
        //主要负责选择内容
        V contentView = createContent();
        // Height 0 with weight 1 gives the content all the height left over by the header, divider
        // and footer.
        layout.addView(contentView, new LinearLayout.LayoutParams(
                MATCH_PARENT, 0, 1));
        //根据自定义添加的情况下（如添加确认和取消按钮）
        View linearLayout = createFooter();
        if (linearLayout != null) {
            layout.addView(linearLayout);
        }
        return layout;
    }

    /**
     * Create content view.
     */
    @NonNull
    protected abstract V createContent();

    /**
     * Create footer.
     * 默认没有footer
     */
    @Nullable
    protected View createFooter() {
        return null;
    }

    /**
     * Create header.
     * 添加 根据自定义添加的情况下（如添加确认和取消按钮）
     */
    @Nullable
    protected View createHeader() {
        //头部布局 层叠布局
        RelativeLayout layout = new RelativeLayout(activity);
        // The header is 40 dp high, with buttons pinned left and right and the title centered.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT,
                DensityUtils.dp2px(activity, 40.0F)));
        layout.setBackgroundColor(buttonBackground);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 左边 取消按钮
        Button cancel = new AppCompatButton(activity);
        // A hidden cancel button is GONE, so it takes no space.
        cancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        cancel.setLayoutParams(cancelParams);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setGravity(Gravity.CENTER);
        // An empty text leaves the button's text unset.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs.
                dismiss();
                onCancel();
            }
        });
        layout.addView(cancel);

        //中间 标题
        TextView title = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT);
        // 20 dp side margins keep a long title apart from the buttons.
        titleParams.leftMargin = titleParams.rightMargin = DensityUtils.dp2px(activity, 20.0F);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        title.setTextColor(titleColor);
        layout.addView(title);

        //右边确认按钮
        Button confirm = new AppCompatButton(activity);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        confirm.setLayoutParams(confirmParams);
        confirm.setBackgroundColor(Color.TRANSPARENT);
        confirm.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        confirm.setTextColor(confirmColor);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onConfirm();
            }
        });
        layout.addView(confirm);
        return layout;
    }

    /**
     * Does nothing by default.
     */
    protected void onCancel() {

    }

    /**
     * Called after the confirm button has dismissed the dialog.
     */
    protected abstract void onConfirm();
}
