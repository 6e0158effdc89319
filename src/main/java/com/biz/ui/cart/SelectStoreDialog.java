/*
 * A bottom-sheet dialog: a RecyclerView of stores filled by setList and drawn by StoreAdapter. A
 * click closes the dialog and then calls the listener from setListener. Items may be DepotEntity
 * objects or any other object, which is shown as its string.
 */
package com.biz.ui.cart;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.DepotEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

/**
 * A bottom list of stores to choose from (DialogUtilExt.showSelectStoreDialog). A click on a
 * store goes to the listener given with {@link #setListener} and closes the dialog.
 */
public class SelectStoreDialog extends Dialog {

    /**
     * Created along with the dialog, so setList can be called at any time after construction.
     */
    private final StoreAdapter adapter = new StoreAdapter();
    /**
     * May be null; a click then only dismisses the dialog.
     */
    private BaseQuickAdapter.OnItemClickListener listener;

    public SelectStoreDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_select_store);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog or screen does so with this one already gone.
            dismiss();
            if (listener != null) {
                listener.onItemClick(a, view, position);
            }
        });
        // Tapping outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity plus full width makes the window sit like a bottom sheet, and its height
        // follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<Object> list) {
        // Replaces the whole list; the position passed to a click is an index into this list.
        adapter.setNewData(list);
    }

    private static class StoreAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        StoreAdapter() {
            super(R.layout.item_select_store);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            if (item instanceof DepotEntity) {
                DepotEntity depot = (DepotEntity) item;
                // A non-empty name wins, otherwise depotName is shown; e.g. name "" and depotName
                // "Store A" shows Store A, and a null address shows as blank.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(depot.name) ? depot.depotName : depot.name);
                holder.setText(R.id.tv_address, depot.address == null ? "" : depot.address);
            } else {
                // Any other object shows its toString, and String.valueOf turns null into "null".
                holder.setText(R.id.tv_name, String.valueOf(item));
                holder.setText(R.id.tv_address, "");
            }
        }
    }
}
