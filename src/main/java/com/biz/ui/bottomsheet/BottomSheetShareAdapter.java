/*
 * Shows share targets as square grid cells, each with an icon above its label. Because a
 * ShareItem's type is its icon resource id, the constructor registers the same layout for every
 * type present in the data, so data must not be null. Cell size comes from the screen width split
 * across columnCount columns.
 */
package com.biz.ui.bottomsheet;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.app.App;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.util.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

public class BottomSheetShareAdapter extends BaseMultiItemQuickAdapter<ShareItem, BaseViewHolder> implements FlexibleDividerDecoration.ColorProvider {

    /**
     * The default 4 is overwritten by the constructor argument, which must be above zero because
     * convert divides by it.
     */
    int columnCount = 4;

    public BottomSheetShareAdapter(List<ShareItem> data, int columnCount) {
        super(data);
        this.columnCount = columnCount;
        for (ShareItem item : data) {
            this.addItemType(item.getItemType(), R.layout.item_share_layout);
        }

    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return parent.getResources().getColor(com.sytelio.b2c.R.color.color_divider);
    }

    protected void convert(BaseViewHolder holder, ShareItem item) {
        TextView itemView = holder.getView(com.sytelio.b2c.R.id.item);
        holder.setText(com.sytelio.b2c.R.id.item, item.text);
        // Places the icon above the text at its intrinsic size.
        itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        // Square cells sized to split the screen width evenly between the columns
        int size = (App.getScreenWidth() - DensityUtils.dp2px(0.0F)) / this.columnCount;
        // Example: a 1080-pixel-wide screen and 4 columns give size 270, so each cell is 270 by
        // 270 pixels; the view's existing layout params are changed in place.
        ViewGroup.LayoutParams layoutParams = ((TextView) holder.getView(com.sytelio.b2c.R.id.item)).getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
    }
}
