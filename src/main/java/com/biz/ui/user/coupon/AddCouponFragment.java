/*
 * Lets the user type a coupon code and bind it to their account. Text changes drive the confirm
 * button and the clear icon. A confirm click hides the keyboard, shows progress and hands the text
 * to AddCouponViewModel, whose Boolean result LiveData comes back to onAddResult. On success the
 * host activity is marked RESULT_OK and a dialog is shown; closing that dialog closes the screen.
 * On failure only the input underline is recolored, and the view model shows the server message.
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.BizAlertDialog;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

@Deprecated
public class AddCouponFragment extends BaseLiveDataFragment<AddCouponViewModel> {
    private MaterialEditText couponCodeEdit;
    private TextView confirmButton;
    private AppCompatImageView deleteIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must exist here, before onViewCreated subscribes to its result LiveData.
        initViewModel(AddCouponViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_discount_coupon, container, false);
        couponCodeEdit = view.findViewById(R.id.text_discoun_tcoupon_code);
        confirmButton = view.findViewById(R.id.btn_confirm);
        deleteIcon = view.findViewById(R.id.iv_delete);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        toolbar.setTitle(R.string.text_add_discount_coupon);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        // Fires on every edit, including the clear done by clearInput, so emptying the field also
        // disables confirm and hides the delete icon.
        ViewClicks.textChanges(couponCodeEdit).subscribe(this::updateConfirmState);
        ViewClicks.clicks(confirmButton).subscribe(this::submitCoupon);
        ViewClicks.clicks(deleteIcon).subscribe(this::clearInput);
        couponCodeEdit.setOnFocusChangeListener(this::onCodeFocusChanged);
        viewModel.getResultLiveData().observe(this, this::onAddResult);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Any non-empty text enables confirm and shows the delete icon, whatever the focus: typing one
     * character turns both on, and deleting it turns both off.
     */
    private void updateConfirmState(String code) {
        if (TextUtils.isEmpty(code)) {
            confirmButton.setEnabled(false);
            deleteIcon.setVisibility(View.GONE);
        } else {
            confirmButton.setEnabled(true);
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    private void submitCoupon(Object o) {
        // Re-checks the text so an empty code is never sent, whether or not the button is enabled.
        if (TextUtils.isEmpty(couponCodeEdit.getText().toString())) {
            return;
        }
        hideKeyboard();
        // The progress indicator stays up until onAddResult hides it, on either outcome.
        setProgressVisible(true);
        viewModel.addCoupon(couponCodeEdit.getText().toString());
    }

    private void clearInput(Object o) {
        couponCodeEdit.setText("");
    }

    private void onCodeFocusChanged(View v, boolean focus) {
        couponCodeEdit.setUnderlineColor(getColor(focus ? R.color.color_0063df : com.biz.http.R.color.color_e5e5e5));
        // The delete icon needs both focus and text, so losing focus hides it even when text
        // remains.
        deleteIcon.setVisibility(focus && !TextUtils.isEmpty(couponCodeEdit.getText().toString()) ? View.VISIBLE : View.GONE);
    }

    private void onAddResult(Boolean success) {
        setProgressVisible(false);
        if (success) {
            // Set before the dialog so that the result is already in place when finish runs.
            getActivity().setResult(Activity.RESULT_OK);
            AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
            builder.setMessage("添加优惠券成功！");
            builder.setPositiveButton(R.string.btn_confirm, (dlg, v) -> dlg.dismiss());
            // Closing by the button or any other way reaches onResultDialogDismissed, which closes
            // the screen.
            builder.setOnDismissListener(this::onResultDialogDismissed);
            builder.show();
        } else {
            // The screen stays open with the entered code so the user can correct it.
            couponCodeEdit.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
        }
    }

    private void onResultDialogDismissed(DialogInterface dialog) {
        finish();
    }
}
