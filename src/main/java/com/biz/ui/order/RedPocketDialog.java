/*
 * Shows a dialog with a tappable coupon text and a vertical RecyclerView of red-pocket rows. The
 * constructor inflates dialog_red_pocket, connects the list to a RedPocketAdapter and seeds it
 * with three empty-string items, so three rows are drawn. Each row's views come from
 * RedPocketViewHolder, whose fields ButterKnife fills when the holder is built. setOnCouponClick
 * ties taps on the coupon text to dismissWithResult, which closes the dialog before passing
 * control on to the caller's callback.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytelio.b2c.R;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RedPocketDialog extends Dialog {

    TextView discountCouponText;
    RecyclerView recyclerView;
    RedPocketAdapter adapter;

    public RedPocketDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public RedPocketDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_red_pocket);
        discountCouponText = (TextView) findViewById(R.id.text_show_my_discount_coupon);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // A RecyclerView without a layout manager lays out no rows, so this has to be set before
        // the adapter's data can show.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedPocketAdapter();
        recyclerView.setAdapter(adapter);
        List<String> list = ListUtils.listOf("", "", "");
        adapter.addData(list);

    }

    /**
     * Dismisses first, so the dialog is already closing when result is reached; the click object
     * passed in is not forwarded.
     */
    private void dismissWithResult(Action1<Object> result, Object object) {
        dismiss();
        Observable.just(new Object()).subscribe(result);
    }


    /**
     * Callers attach result here; a tap on the coupon text closes the dialog and then reaches
     * result through dismissWithResult.
     */
    public void setOnCouponClick(Action1<Object> result) {
        ViewClicks.clicks(discountCouponText)
                .subscribe(object -> dismissWithResult(result, object));
    }

    class RedPocketAdapter extends BaseQuickAdapter<String, RedPocketViewHolder> {

        public RedPocketAdapter() {
            super(R.layout.item_red_pocket);
        }

        @Override
        protected void convert(RedPocketViewHolder holder, String item) {
            holder.mTextMoney.setText("70");
            holder.mTextType.setText("全部商品");
            holder.mTextTime.setText("2018-08-08 到期");

            ViewClicks.clicks(holder.mBtnUse)
                    .subscribe(v -> {

                    });
        }
    }

    static class RedPocketViewHolder extends BaseViewHolder {
        @BindView(R.id.text_money)
        TextView mTextMoney;
        @BindView(R.id.text_type)
        TextView mTextType;
        @BindView(R.id.text_time)
        TextView mTextTime;
        @BindView(R.id.btn_use)
        Button mBtnUse;

        /**
         * ButterKnife.bind runs the generated binding, which looks up text_money, text_type,
         * text_time and btn_use in view and assigns them to the fields above; a missing id makes
         * the bind fail.
         */
        RedPocketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
