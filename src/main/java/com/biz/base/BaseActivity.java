package com.biz.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.sytelio.b2c.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: finds the toolbar and app bar of the content view (the toolbar's
 * back arrow goes back), shows a progress overlay and toasts, hands the back key to
 * {@link BackPressHandler} fragments first, and holds the screen's RxPermissions.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    protected AppBarLayout appBarLayout;

    /** The root of the content view, or the view given to {@link #initRootView(ViewGroup)}. */
    protected ViewGroup rootView;

    /** Attached fragments that want the back key, in attach order. */
    protected final List<BackPressHandler> backPressedListeners = new ArrayList<>();

    private RxPermissions rxPermissions;

    private View progressView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findToolbar();
    }

    /**
     * For a screen whose fragments fill the window: the content is laid out under a transparent
     * status bar (the fragments pad their top bars themselves) and root becomes {@link #rootView}.
     */
    public void initRootView(ViewGroup root) {
        rootView = root;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** {@link #initRootView(ViewGroup)} for the window's decor view. */
    public void initRootView() {
        initRootView((ViewGroup) getWindow().getDecorView());
    }

    private void findToolbar() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup) {
            rootView = (ViewGroup) content.getChildAt(0);
        }
        View bar = findViewById(R.id.toolbar);
        if (bar instanceof Toolbar) {
            toolbar = (Toolbar) bar;
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        View appBar = findViewById(R.id.appbar);
        if (appBar instanceof AppBarLayout) {
            appBarLayout = (AppBarLayout) appBar;
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** Shows or hides a progress indicator over the whole screen. */
    public void setProgressVisible(boolean visible) {
        if (progressView == null) {
            if (!visible) {
                return;
            }
            FrameLayout overlay = new FrameLayout(this);
            overlay.setId(R.id.progress_view_core);
            overlay.setClickable(true);
            ProgressBar bar = new ProgressBar(this);
            overlay.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(overlay,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressView = overlay;
        }
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            progressView.bringToFront();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageResId) {
        showToast(getString(messageResId));
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    public void addBackPressHandler(BackPressHandler handler) {
        backPressedListeners.add(handler);
    }

    public void removeBackPressHandler(BackPressHandler handler) {
        backPressedListeners.remove(handler);
    }

    @Override
    public void onBackPressed() {
        for (int i = backPressedListeners.size() - 1; i > -1; i--) {
            if (backPressedListeners.get(i).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
