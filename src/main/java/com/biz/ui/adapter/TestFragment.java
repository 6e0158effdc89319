/*
 * Logs every value posted to the view model's two text LiveData fields. Observers are registered
 * in onAttach and again in onViewCreated, each only when the field has none, so repeated lifecycle
 * calls do not stack duplicates. onDestroyView removes them and the next onViewCreated adds them
 * back, so logging resumes when the view is recreated. The fragment itself is the lifecycle owner
 * of each observer.
 */
package com.biz.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.LogUtils;
import com.sytelio.b2c.R;

public class TestFragment extends BaseLiveDataFragment<TestViewModel> {
    private void logPrimary(String text) {
        // The prefix is the fragment's own toString, so lines from different instances can be told
        // apart.
        LogUtils.debug(this + " " + text);
    }

    private void logSecondary(String text) {
        LogUtils.debug(this + " " + text);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must be set up here, before the observers below read viewModel.
        this.initViewModel(TestViewModel.class);
        if (!viewModel.primaryText.hasObservers()) {
            viewModel.primaryText.observe(this, text -> logPrimary(text));
        }

        if (!viewModel.secondaryText.hasObservers()) {
            viewModel.secondaryText.observe(this, text -> logSecondary(text));
        }

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_test, container, false);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Removing clears hasObservers, which is what lets onViewCreated register again.
        viewModel.primaryText.removeObservers(this);
        viewModel.secondaryText.removeObservers(this);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewModel.primaryText.hasObservers()) {
            viewModel.primaryText.observe(this, text -> logPrimary(text));
        }

        if (!viewModel.secondaryText.hasObservers()) {
            viewModel.secondaryText.observe(this, text -> logSecondary(text));
        }
    }
}
