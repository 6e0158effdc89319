/*
 * Static factories that build a RecyclerView in code, set it as the content of a
 * BottomSheetDialog, show the dialog and return it already visible. Two build a vertical list with
 * 1-pixel dividers: one around any given adapter, one around the photo options with the caller's
 * click listener. The other two build a grid of share items with a cancel footer; clicking an item
 * calls the caller's listener and then dismisses the dialog, and clicking the footer only
 * dismisses it. The two share factories differ only in where their items come from.
 */
package com.biz.ui.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.biz.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class BottomSheetDialogs {

    /**
     * The caller supplies the adapter, including any click handling.
     */
    public static BottomSheetDialog createAdapterDialog(Context context, BaseQuickAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration((new HorizontalDividerItemDecoration.Builder(context)).colorResId(R.color.color_divider).size(1).build());
        recyclerView.setAdapter(adapter);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(recyclerView);
        dialog.show();
        return dialog;
    }

    public static BottomSheetDialog createItemDialog(Context context, BaseQuickAdapter.OnItemClickListener listener) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration((new HorizontalDividerItemDecoration.Builder(context)).colorResId(R.color.color_divider).size(1).build());
        // Clicks on photo options reach the listener while the dialog stays open; dismissing it is
        // left to the caller.
        BaseQuickAdapter<PhotoItem, BaseViewHolder> adapter = new BottomSheetAdapter(PhotoItem.loadPhotoItems(context));
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(recyclerView);
        dialog.show();
        return dialog;
    }

    public static BottomSheetDialog createDefaultShareDialog(Context context, int columnCount, BaseQuickAdapter.OnItemClickListener listener) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(android.R.color.transparent);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The same columnCount is passed to BottomSheetShareAdapter below, so its cell width
        // divides the screen into exactly these columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        // Each divider is 10 dp high in the background color, spacing the grid rows apart.
        HorizontalDividerItemDecoration decoration = builder.colorResId(com.biz.http.R.color.color_background).size(DensityUtils.dp2px(10.0F)).build();
        recyclerView.addItemDecoration(decoration);
        final BottomSheetShareAdapter adapter = new BottomSheetShareAdapter(ShareItem.loadShareItems(context), columnCount);
        recyclerView.setAdapter(adapter);
        // Inflated with no parent, then added as the adapter's footer below the share items.
        View footer = LayoutInflater.from(context).inflate(R.layout.bottom_share_cancel_footer, null);

        adapter.addFooterView(footer);
        // The dialog is created before the listeners because both capture it to dismiss it.
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        footer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // The caller receives the share adapter, and the dialog is dismissed only after
                // its callback returns.
                listener.onItemClick(adapter, view, position);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Same grid as createDefaultShareDialog, but showing the caller's items instead of the
     * resource-defined ones.
     */
    public static BottomSheetDialog createShareDialog(Context context, int columnCount, List<ShareItem> items, BaseQuickAdapter.OnItemClickListener listener) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(android.R.color.transparent);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        HorizontalDividerItemDecoration decoration = builder.colorResId(com.biz.http.R.color.color_background).size(DensityUtils.dp2px(10.0F)).build();
        recyclerView.addItemDecoration(decoration);
        final BottomSheetShareAdapter adapter = new BottomSheetShareAdapter(items, columnCount);
        recyclerView.setAdapter(adapter);
        View footer = LayoutInflater.from(context).inflate(R.layout.bottom_share_cancel_footer, null);
        adapter.addFooterView(footer);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        footer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                listener.onItemClick(adapter, view, position);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

}
