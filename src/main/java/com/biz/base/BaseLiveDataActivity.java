package com.biz.base;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * An activity with a view model. {@link #initViewModel} gets a view model of this activity (the
 * first one of the screen's declared type becomes {@link #viewModel}) and, when asked to, shows
 * its errors as toasts and its loading state as the progress overlay.
 */
public class BaseLiveDataActivity<VM extends BaseViewModel> extends BaseActivity {

    protected VM viewModel;

    private final Set<BaseViewModel> observed = new HashSet<>();

    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass) {
        return initViewModel(modelClass, false, true);
    }

    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, boolean observe) {
        return initViewModel(modelClass, false, observe);
    }

    /**
     * Kept under the class name, the key that its fragments' shared look-ups use, so they get this
     * same model. @param own kept for the fragments' signature: an activity's view models are
     * always its own
     */
    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, boolean own, boolean observe) {
        return initViewModel(new ViewModelProvider(this).get(modelClass.getName(), modelClass), observe);
    }

    /** A view model under its own key, so that several of one class can live side by side. */
    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, String key, boolean observe) {
        return initViewModel(new ViewModelProvider(this).get(key, modelClass), observe);
    }

    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, String key) {
        return initViewModel(modelClass, key, true);
    }

    public <T extends BaseViewModel> T initViewModel(T model) {
        return initViewModel(model, true);
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseViewModel> T initViewModel(T model, boolean observe) {
        if (viewModel == null && BaseViewModel.isScreenModel(getClass(), model)) {
            viewModel = (VM) model;
        }
        if (observe && observed.add(model)) {
            model.getErrorLiveData().observe(this, this::showViewModelError);
            model.getProgressLiveData().observe(this, this::showViewModelProgress);
        }
        return model;
    }

    private void showViewModelProgress(Boolean visible) {
        if (Boolean.TRUE.equals(visible)) {
            setProgressVisible(true);
        } else {
            onRequestDone(null);
        }
    }

    /** Shows a view model's error: hides the progress and hands the message to onError. */
    private void showViewModelError(ErrorInfo info) {
        setProgressVisible(false);
        if (info != null) {
            onError(info.code, info.message);
        }
    }

    /** A view model's request finished: hides the progress. */
    public void onRequestDone(String requestTag) {
        setProgressVisible(false);
    }

    /** A view model's error with the server's status code; shown by {@link #onError(String)}. */
    public void onError(int code, String message) {
        onError(message);
    }

    /** A view model's error message for this screen; shown as a toast. */
    public void onError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }
}
