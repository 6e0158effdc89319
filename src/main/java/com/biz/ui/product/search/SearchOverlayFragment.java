/*
 * Shows the search overlay as a full-size RecyclerView built in code, with SearchOverlayAdapter
 * supplying the history and hot-word headers. The view model is obtained in onAttach, so it is
 * ready before the adapter is built in onViewCreated.
 */
package com.biz.ui.product.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.http.R;

public class SearchOverlayFragment extends BaseLiveDataFragment<SearchViewModel> {

  private RecyclerView mainRecycler;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    viewModel = SearchViewModel.forFragment(this);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    mainRecycler = new RecyclerView(getContext());
    mainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    mainRecycler.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    );

    return mainRecycler;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setBackgroundColor(getColor(R.color.color_f3f4f9));
    // The window background is set to the same grey, so it matches the overlay behind the fragment
    // transitions.
    getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_f3f4f9);

    // false means no empty-result placeholder; the fragment's view is passed as the lifecycle
    // owner for the adapter's observers.
    mainRecycler.setAdapter(
        new SearchOverlayAdapter(
            viewModel,
            mainRecycler,
            getViewLifecycleOwner(),
            false
        )
    );

    // Runs after the adapter exists, so its history observer is already registered when the load
    // is requested.
    viewModel.loadHistory();
  }
}
