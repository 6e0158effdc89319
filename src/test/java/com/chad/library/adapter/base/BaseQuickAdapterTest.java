package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list with a header: rows are bound through the adapter's own holder type, and a row click reports its data position. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    /** A holder subclass, as the app's adapters use one. */
    public static class TextHolder extends BaseViewHolder {
        public TextHolder(View view) {
            super(view);
        }
    }

    static class TextAdapter extends BaseQuickAdapter<String, TextHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(TextHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    @Test
    public void headerAndRowsAreLaidOutAndRowClickGivesDataPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("apple", "pear")));
        TextView header = new TextView(activity);
        header.setText("header");
        adapter.addHeaderView(header);
        List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> {
            clicked.add(a.getItem(position));
            clicked.add(position);
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        assertSame(header.getParent(), list.getChildAt(0));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertTrue(row instanceof TextHolder);
        assertEquals("pear", ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());

        row.itemView.performClick();
        assertEquals(Arrays.asList("pear", 1), clicked);
    }
}
