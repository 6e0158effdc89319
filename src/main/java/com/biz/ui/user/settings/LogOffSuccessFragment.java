/*
 * A one-button screen that sends the user back to MainActivity and closes its own host.
 */
package com.biz.ui.user.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.biz.ui.main.MainActivity;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * Shown after the account was deleted (and logged out): its button returns to the main screen,
 * closing the settings screens above it.
 */
public class LogOffSuccessFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_log_off_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_log_off);
        ViewClicks.clicks(view.findViewById(R.id.btn_confirm)).subscribe(this::backToMain);
    }

    /**
     * CLEAR_TOP finishes the activities above an existing MainActivity in the task, and SINGLE_TOP
     * hands the intent to that instance instead of creating a new one; finish() then also closes
     * this screen's host.
     */
    private void backToMain(Object o) {
        startActivity(new Intent(getActivity(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
