/*
 * Gives alert dialogs fixed button text colours, one for the positive button and another shared by
 * the negative and neutral buttons. The colours are applied right after the dialog is shown, both
 * in this subclass's show() and in the Builder's show(). For builder users the Builder path is the
 * one that matters, because create() yields a plain AlertDialog rather than this subclass, so the
 * returned instance has to be recoloured directly.
 */
package com.biz.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class BizAlertDialog extends AlertDialog {

    @Override
    public void show() {
        // super.show() must come first because the buttons are looked up only after the dialog is
        // shown, and any button that is not available comes back null and is skipped.
        super.show();
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive!=null) {
            positive.setTextColor(Color.parseColor("#004DBB"));
        }
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative!=null) {
            negative.setTextColor(Color.parseColor("#999999"));
        }

        Button neutral = getButton(BUTTON_NEUTRAL);
        if (neutral!=null) {
            neutral.setTextColor(Color.parseColor("#999999"));
        }
    }

    protected BizAlertDialog() {
        super(null);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public AlertDialog show() {
            final AlertDialog alertDialog = create();
            alertDialog.show();
            Button positive = alertDialog.getButton(BUTTON_POSITIVE);
            if (positive!=null) {
                positive.setTextColor(Color.parseColor("#004DBB"));
            }
            Button negative = alertDialog.getButton(BUTTON_NEGATIVE);
            if (negative!=null) {
                negative.setTextColor(Color.parseColor("#999999"));
            }
            Button neutral = alertDialog.getButton(BUTTON_NEUTRAL);
            if (neutral!=null) {
                neutral.setTextColor(Color.parseColor("#999999"));
            }
            return alertDialog;
        }
    }
}
