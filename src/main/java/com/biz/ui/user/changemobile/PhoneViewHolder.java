/*
 * Binds the views used by both phone-change layouts; most fields are nullable because each layout
 * has only some of them. The constructor sets up the send-code countdown, clear icons that show
 * only when their field has text, and underline colours that follow focus. Getters expose the
 * typed values and the countdown to the fragments.
 */
package com.biz.ui.user.changemobile;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseViewHolder;
import com.biz.util.ViewClicks;
import com.biz.widget.CodeCountDownTimer;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class PhoneViewHolder extends BaseViewHolder {

    @BindView(R.id.custom_layout)
    @Nullable
    View customLayout;

    @BindView(R.id.tv_current_phone)
    @Nullable
    public TextView tvCurrentPhone;

    @BindView(R.id.edit_phone)
    @Nullable
    public MaterialEditText editPhone;

    /**
     * Not nullable: every layout given to this holder must contain the code field and the verify
     * button.
     */
    @BindView(R.id.edit_code)
    public MaterialEditText editCode;

    @BindView(R.id.btn_code)
    @Nullable
    public TextView btnCode;

    @BindView(R.id.btn_verify)
    public TextView btnVerify;

    @BindView(R.id.iv_delete_code)
    @Nullable
    public View ivDelCode;

    @BindView(R.id.iv_delete_phone_num)
    @Nullable
    public View ivDelPhoneNum;

    @BindView(R.id.check_box)
    @Nullable
    public CheckBox checkBox;
    // 语音验证码
    @BindView(R.id.tv_get_tts)
    @Nullable
    public View getTTSView;

    Unbinder unbinder;

    /**
     * Null when the layout has no send-code button, so callers check it before cancel.
     */
    public CodeCountDownTimer countDownHelper;

    public PhoneViewHolder(View v) {
        super(v);
        unbinder = ButterKnife.bind(this, v);

        if (this.btnCode != null) {
            // 60000 ms total with a 1000 ms tick gives 60 steps on the button.
            this.countDownHelper = new CodeCountDownTimer(getActivity(),
                    this.btnCode,
                    R.string.text_send_code,
                    R.string.btn_resend_count,
                    60000,
                    1000, 0,
                    R.color.color_bbbdc1, 0, 0);
        }

        if (editPhone != null) {
            editPhone.setOnFocusChangeListener(this::onPhoneFocusChanged);

            // The clear icon is wired only when both the phone field and its icon exist.
            if (ivDelPhoneNum != null) {
                ViewClicks.textChanges(editPhone).subscribe(this::onPhoneTextChanged);
                ViewClicks.clicks(ivDelPhoneNum).subscribe(this::onClearPhone);
            }
        }

        editCode.setOnFocusChangeListener(this::onCodeFocusChanged);

        if (ivDelCode != null) {
            ViewClicks.textChanges(editCode).subscribe(this::onCodeTextChanged);
            ViewClicks.clicks(ivDelCode).subscribe(this::onClearCode);
        }

        // A second subscription keeps the underline highlighted while typing in a focused field.
        ViewClicks.textChanges(editCode).subscribe(this::onCodeUnderlineUpdate);
    }

    private void onPhoneFocusChanged(View v, boolean isFocused) {
        if (this.editPhone != null) {
            // Focused fields get the accent colour; others get the grey from the http module's
            // resources.
            editPhone.setUnderlineColor(getColor(isFocused ? R.color.color_0063df : com.biz.http.R.color.color_e5e5e5));
        }
    }

    private void onPhoneTextChanged(String phone) {
        // The clear icon is hidden while the field is empty.
        ivDelPhoneNum.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    private void onClearPhone(Object o) {
        editPhone.setText("");
    }

    private void onCodeFocusChanged(View v, boolean isFocused) {
        if (this.editCode != null) {
            editCode.setUnderlineColor(getColor(isFocused ? R.color.color_0063df : com.biz.http.R.color.color_e5e5e5));
        }
    }

    private void onCodeTextChanged(String code) {
        ivDelCode.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
    }

    private void onClearCode(Object o) {
        editCode.setText("");
    }

    private void onCodeUnderlineUpdate(String code) {

        if (editCode.hasFocus()) {
            editCode.setUnderlineColor(getColor(R.color.color_0063df));
        }
    }

    public String getCode() {
        return editCode.getText().toString();
    }

    public CodeCountDownTimer getCountDownHelper() {
        return countDownHelper;
    }

    public String getPhone() {
        // Valid only when the layout has edit_phone; PhoneCheckFragment never calls it.
        return editPhone.getText().toString();
    }
}
