/*
 * Bottom-sheet chooser built in code. The constructor inflates a frame with a title, a container
 * and a confirm button, and setList fills the container with one inflated row per string. Row taps
 * move the single selection, and the button passes the chosen index and string to the listener.
 * setList should run before the dialog is shown, since the rows exist only after it.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pick-one list of strings in a bottom sheet: tapping a row checks it, the button hands the
 * checked row to the listener and closes the dialog.
 */
public class StringDialog extends BottomSheetDialog {

    public interface OnSelectedListener {
        void onSelected(int position, String value);
    }

    private final TextView textTitle;
    private final LinearLayout rows;
    private final List<RadioButton> radios = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private OnSelectedListener listener;
    /**
     * -1 means no row is chosen, and confirm then skips the listener.
     */
    private int selected = -1;

    public StringDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_string_layout, null);
        setContentView(view);
        textTitle = view.findViewById(R.id.text_title);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ((FrameLayout) view.findViewById(R.id.list_container)).addView(rows);
        view.findViewById(R.id.button).setOnClickListener(v -> confirm());
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextTitle(String title) {
        textTitle.setText(title);
    }

    public void setList(List<String> list) {
        // A null list becomes empty. Otherwise the caller's list is kept by reference, so later
        // changes to it affect the string that confirm reports.
        this.list = list == null ? new ArrayList<>() : list;
        rows.removeAllViews();
        radios.clear();
        // Clearing radios and resetting the choice keeps indexes aligned with the new rows.
        selected = -1;
        for (int i = 0; i < this.list.size(); i++) {
            View row = View.inflate(getContext(), R.layout.item_string_dialog, null);
            ((TextView) row.findViewById(R.id.text_title)).setText(this.list.get(i));
            RadioButton radio = row.findViewById(R.id.radio);
            // The radio ignores touches, so only the row's listener changes the choice.
            radio.setClickable(false);
            radios.add(radio);
            final int position = i;
            row.setOnClickListener(v -> select(position));
            rows.addView(row);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < radios.size(); i++) {
            // Unchecks every other radio so only one shows as checked.
            radios.get(i).setChecked(i == position);
        }
    }

    private void confirm() {
        if (selected >= 0 && listener != null) {
            listener.onSelected(selected, list.get(selected));
        }
        // Dismisses even when nothing is chosen or no listener is set.
        dismiss();
    }
}
