/*
 * Shows the fragment_pwd_edit_layout screen under the password edit title. It has no state or
 * behavior beyond inflating the layout.
 */
package com.biz.ui.user.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.sytelio.b2c.R;

public class PwdEditFragment extends BaseFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pwd_edit_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set after the base onViewCreated has run, once the view exists.
        setTitle(R.string.text_pwd_edit);
    }
}
