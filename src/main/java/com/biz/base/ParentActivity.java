package com.biz.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytelio.b2c.R;

/**
 * Shows one fragment as a whole screen (see {@link com.biz.util.ActivityRouter#startFragment}):
 * the fragment class comes in {@link #KEY_FRAGMENT}, the other extras are both this activity's
 * intent extras and the fragment's arguments. The toolbar above it is shown unless
 * {@link #KEY_SHOW_TOOLBAR} is false. The fragment returns a result with
 * getActivity().setResult(..) and finish().
 */
public class ParentActivity extends BaseActivity {

    public static final String KEY_FRAGMENT = "KEY_FRAGMENT_CLASS";

    public static final String KEY_SHOW_TOOLBAR = "KEY_SHOW_TOOLBAR";

    private Fragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_core);
        if (!getIntent().getBooleanExtra(KEY_SHOW_TOOLBAR, true) && appBarLayout != null) {
            appBarLayout.setVisibility(View.GONE);
        }
        fragment = getSupportFragmentManager().findFragmentById(R.id.frame_holder);
        if (fragment == null) {
            String name = getIntent().getStringExtra(KEY_FRAGMENT);
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_holder, fragment, name).commitNow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for this activity (not one a fragment started itself) is the hosted fragment's.
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
