/*
 * Address confirmation dialog that shows either a consignee or a depot, along with a mobile number
 * and an address, plus cancel and confirm texts. Views are looked up once in the constructor.
 * showAddress fills them and switches which of two ConstraintLayout groups is visible.
 * onCancelClick and onConfirmClick attach caller callbacks and return the dialog for chaining.
 * Nothing in this class dismisses the dialog on either click.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.functions.Action1;
import android.text.TextUtils;

public class ConfirmDialog extends Dialog {

    TextView titleText;
    TextView cancelText;
    TextView confirmText;
    TextView consigneeText;
    TextView mobileText;
    TextView depotText;
    TextView addressText;
    /**
     * A Group sets the visibility of every view it references at once, so each mode needs only one
     * setVisibility call per group.
     */
    Group consigneeLayout;
    Group depotLayout;

    public ConfirmDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_address_confirm_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        consigneeText = (TextView) findViewById(R.id.tv_consignee);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        depotText = (TextView) findViewById(R.id.tv_depot);
        addressText = (TextView) findViewById(R.id.tv_address);
        consigneeLayout = (Group) findViewById(R.id.layout_consignee);
        depotLayout = (Group) findViewById(R.id.layout_depot);
    }


    /**
     * The groups are always set as a pair, so exactly one of the consignee and depot rows shows;
     * mobile and address are written in both modes. With isDepot true the consignee argument is
     * ignored, and otherwise depot is ignored.
     */
    public void showAddress(boolean isDepot, String consignee, String mobile, String depot, String address) {
        if (isDepot) {
            depotText.setText(depot);
            consigneeLayout.setVisibility(View.GONE);
            depotLayout.setVisibility(View.VISIBLE);
        } else {
            consigneeText.setText(consignee);
            consigneeLayout.setVisibility(View.VISIBLE);
            depotLayout.setVisibility(View.GONE);
        }
        mobileText.setText(mobile);
        addressText.setText(address);
    }

    public ConfirmDialog onCancelClick(Action1<Object> result) {
        ViewClicks.clicks(cancelText)
                .subscribe(result);
        return this;
    }

    public ConfirmDialog onConfirmClick(Action1<Object> result) {
        ViewClicks.clicks(confirmText)
                .subscribe(result);
        return this;
    }

    TextView messageText;

    /**
     * A plain message dialog (title, message, cancel and confirm) instead of the address rows; the
     * address layout stays for dialogs that never set a message.
     */
    private void useMessageLayout() {
        if (messageText != null) {
            return;
        }
        CharSequence title = titleText.getText();
        TextView oldCancel = cancelText;
        TextView oldConfirm = confirmText;
        // the address layout's buttons have the theme's colour, as its title has, until a caller sets one
        int plainColor = titleText.getCurrentTextColor();
        setContentView(R.layout.dialog_confirm_message_core);
        titleText = (TextView) findViewById(R.id.tv_title);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        messageText = (TextView) findViewById(R.id.tv_message);
        carryOver(oldCancel, cancelText, plainColor);
        carryOver(oldConfirm, confirmText, plainColor);
        setTitleText(title);
    }

    private static void carryOver(final TextView from, TextView to, int plainColor) {
        to.setText(from.getText());
        if (from.getCurrentTextColor() != plainColor) {
            to.setTextColor(from.getTextColors());
        }
        to.setVisibility(from.getVisibility());
        if (from.hasOnClickListeners()) {
            to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    from.performClick();
                }
            });
        }
    }

    public ConfirmDialog setMessage(CharSequence message) {
        useMessageLayout();
        messageText.setText(message);
        return this;
    }

    public TextView getMessageView() {
        useMessageLayout();
        return messageText;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title);
    }

    /**
     * The title shown above the message; empty hides it.
     */
    public ConfirmDialog setTitleText(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setMessageColor(int color) {
        getMessageView().setTextColor(color);
        return this;
    }

    public ConfirmDialog setCancelColor(int color) {
        cancelText.setTextColor(color);
        return this;
    }

    /**
     * The left (cancel) button's text, the first one callers pass, its clicks taken by onCancelClick;
     * null leaves the button out.
     */
    public ConfirmDialog setPositiveText(CharSequence text) {
        cancelText.setText(text);
        cancelText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The right (highlighted confirm) button's text, the second one callers pass, its clicks taken by
     * onConfirmClick; null leaves the button out, and a lone left button takes the highlighted colour.
     */
    public ConfirmDialog setNegativeText(CharSequence text) {
        confirmText.setText(text);
        confirmText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (text == null) cancelText.setTextColor(confirmText.getTextColors());
        return this;
    }
}
