/*
 * Base activity that shows the shared toolbar layout and puts a RecyclerView layout into its
 * frame_holder container.
 */
package com.biz.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

public abstract class BaseListActivity extends BaseActivity {

    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        getLayoutInflater().inflate(com.biz.http.R.layout.recyclerview, (ViewGroup) findViewById(R.id.frame_holder));
        // The list view exists only after the inflate above attaches it to frame_holder, so
        // subclasses can use recyclerView only after super.onCreate returns.
        this.recyclerView = findViewById(android.R.id.list);
    }
}
