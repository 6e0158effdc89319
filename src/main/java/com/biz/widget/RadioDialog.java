/*
 * A bottom-sheet single-choice picker: a title, a list of RadioItem rows and a confirm button. The
 * constructor inflates the content, binds the views and builds a BottomSheetDialog that it shows
 * at once, so items, title and listener are applied to a dialog already on screen. Tapping a row
 * clears every item's check flag and then sets it on the tapped one; the confirm button hands the
 * checked item to the listener and closes the dialog. Selection state lives in the RadioItem
 * objects themselves, not in the adapter.
 */
package com.biz.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.util.DensityUtils;
import com.biz.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;

import java.util.List;

public class RadioDialog {

    RadioSelectListener listener;


    Unbinder unbinder;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(android.R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.list_container)
    FrameLayout listContainer;


    Context context;
    int themeResId;
    RadioAdapter adapter;
    BottomSheetDialog dialog;

    public RadioDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public RadioDialog(@NonNull Context context, int themeResId) {
        View view = View.inflate(context, R.layout.dialog_string_layout, null);
        // Binding must come before setupDialog, which uses the bound recyclerView.
        unbinder = ButterKnife.bind(this, view);

        this.context = context;
        this.themeResId = themeResId;
        adapter = new RadioAdapter();
        dialog = setupDialog(view, adapter);
    }

    private BottomSheetDialog setupDialog(View view, BaseQuickAdapter adapter) {
        recyclerView.setAdapter(adapter);

        BottomSheetDialog dialog = new BottomSheetDialog(context, themeResId);
        dialog.setContentView(view);

        // design_bottom_sheet is the sheet's container; a rounded-top background on it shapes the
        // sheet's corners, and if it is not found the default stays.
        View v = dialog.findViewById(com.biz.http.R.id.design_bottom_sheet);
        if (v != null) {
            v.setBackgroundResource(R.drawable.shape_top_corner_12dp_white_bg);
        }

        // Showing here means constructing a RadioDialog already puts it on screen; show() brings
        // it back after a dismiss.
        dialog.show();
        return dialog;
    }

    /**
     * Unbinding nulls the view fields, so the instance cannot be reused, and a second close throws
     * from the binder.
     */
    public void close() {
        unbinder.unbind();
        dialog.dismiss();
    }

    public void setItems(List<? extends RadioItem> data) {
        // Null or empty lists are ignored.
        if (data != null && data.size() != 0) {
            ViewGroup.LayoutParams lp = listContainer.getLayoutParams();
            int height = 0;
            // The container gets 50dp per row for up to five rows, then a fixed 250dp so longer
            // lists scroll: 3 items give 150dp, 8 items give 250dp, converted to px by dip2px.
            if(data.size()<=5){
                height = data.size() * DensityUtils.dp2px(50.0F);
            }else{
                height = DensityUtils.dp2px(50.0F) * 5;
            }
            lp.height = height;
            listContainer.setLayoutParams(lp);

            recyclerView.setAdapter(adapter);
            // addData appends, so calling setItems twice shows both lists one after the other.
            adapter.addData(data);
        }
    }

    public void setListener(RadioSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Without a listener the button does nothing, not even close the dialog.
     */
    @OnClick(R.id.button)
    public void onViewClicked() {
        if (listener != null) {
            RadioItem item = adapter.getCheckedItem();
            // With nothing checked, the dialog stays open and a toast is shown.
            if (item == null) {
                ToastUtils.showLong(context, "请选择一条数据");
                return;
            }
            listener.onSelected(item);
            close();
        }
    }

    class RadioAdapter extends BaseQuickAdapter<RadioItem, BaseViewHolder> {
        public RadioAdapter() {
            super(R.layout.item_string_dialog);
        }

        @Override
        protected void convert(BaseViewHolder helper, RadioItem item) {
            helper.setText(R.id.text_title, item.getTitle());

            RadioButton btn = helper.getView(com.biz.http.R.id.radio);
            btn.setChecked(item.isCheck());

            helper.itemView.setTag(item);
            helper.itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Exclusive selection: every item is cleared first, the tapped row's item is then checked
         * and the whole list is redrawn.
         */
        private void onItemClick(View view) {
            uncheckAll();
            if (view.getTag() != null && view.getTag() instanceof RadioItem) {
                ((RadioItem) view.getTag()).setCheck(true);
            }

            notifyDataSetChanged();
        }

        private void uncheckAll() {
            for (int i = 0; i < getItemCount(); i++) {
                RadioItem item = getItem(i);
                item.setCheck(false);
            }
        }

        /**
         * Returns the first checked item, or null if none is checked; if the data arrives with
         * several items already checked, the earliest one wins.
         */
        public RadioItem getCheckedItem() {
            for (int i = 0; i < getItemCount(); i++) {
                RadioItem item = getItem(i);
                if (item.isCheck()) {
                    return item;
                }
            }
            return null;
        }
    }

    public interface RadioSelectListener {
        void onSelected(RadioItem item);
    }

    public interface RadioItem {
        Object getId();

        Object getObj();

        String getTitle();

        boolean isCheck();

        void setCheck(boolean check);
    }
}
