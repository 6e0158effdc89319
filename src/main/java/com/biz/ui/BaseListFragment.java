/*
 * Base fragment whose whole view is one RecyclerView layout. In onViewCreated it finds the list,
 * passes it to initRecyclerView and then calls the subclass's setupList, so subclasses get a ready
 * recyclerView.
 */
package com.biz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseFragment;
import com.biz.http.R;

public abstract class BaseListFragment extends BaseFragment {

    protected RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(android.R.id.list);
        initRecyclerView(recyclerView);
        // setupList runs last, after initRecyclerView, so subclasses can rely on recyclerView
        // being set and initialised.
        setupList();
    }

    protected abstract void setupList();
}
