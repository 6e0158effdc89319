/*
 * Shows a full-screen vertical list backed by QualityOverlayAdapter without its header, and asks
 * QualityViewModel to load keywords once the view exists. The view model is obtained in onAttach,
 * before onViewCreated uses it. The RecyclerView is built in code rather than inflated, so
 * onCreateView must run before onViewCreated can set its adapter.
 */
package com.biz.ui.product.quality;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseLiveDataFragment;

public class QualityOverlayFragment extends BaseLiveDataFragment<QualityViewModel> {
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = QualityViewModel.forFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Built in code and returned as the root, so the view passed to onViewCreated is this same
        // RecyclerView.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);

        // full is false, so the adapter adds no icon header.
        recyclerView.setAdapter(new QualityOverlayAdapter(viewModel, recyclerView, this, false));
        viewModel.loadKeywords();
    }
}
