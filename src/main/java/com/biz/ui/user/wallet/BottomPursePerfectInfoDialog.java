/*
 * Shows a dialog with name and ID number fields whose confirm button is enabled only while both
 * fields hold text. Both the close and confirm buttons simply dismiss it, and the input stays in
 * the public text fields.
 */
package com.biz.ui.user.wallet;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.Observable;

public class BottomPursePerfectInfoDialog extends Dialog {


    /**
     * 关闭按钮
     */
    @BindView(R.id.close)
    public ImageView close;

    /**
     * 真实姓名
     */
    @BindView(R.id.text_name)
    public EditText textName;

    /**
     * 身份证号码
     */
    @BindView(R.id.text_id_num)
    public EditText textIdNum;

    /**
     * 确定按钮
     */
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;

    Context context;

    public BottomPursePerfectInfoDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_purse_perfect_info);
        // Binding must happen before the text streams are wired, since textChanges needs textName
        // and textIdNum to be set.
        ButterKnife.bind(this);
        // 两个输入框都有内容时才允许确定
        Observable.combineLatest(ViewClicks.textChanges(textName), ViewClicks.textChanges(textIdNum), this::isFormValid)
                .subscribe(this::setConfirmEnabled);
    }

    /**
     * Ignores both emitted strings and rereads the two EditTexts, so the result reflects their
     * current text: "Li" with an empty ID number gives false, and both filled gives true.
     */
    private Boolean isFormValid(String s, String s1) {
        return !TextUtils.isEmpty(textName.getText().toString()) &&
                !TextUtils.isEmpty(textIdNum.getText().toString());
    }

    private void setConfirmEnabled(Boolean enabled) {
        btnConfirm.setEnabled(enabled);
    }

    @OnClick({R.id.close, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
            case R.id.btn_confirm:
                dismiss();
                break;
        }
    }
}
