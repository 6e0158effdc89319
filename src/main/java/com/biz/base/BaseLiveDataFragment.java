package com.biz.base;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashSet;
import java.util.Set;

/**
 * A fragment with a view model. {@link #initViewModel} gets a view model of its activity, shared,
 * or of this fragment (the first one of the screen's declared type becomes {@link #viewModel})
 * and, when asked to, shows its errors as toasts and its loading state as the activity's progress
 * overlay.
 */
public class BaseLiveDataFragment<VM extends BaseViewModel> extends BaseFragment {

    protected VM viewModel;

    private final Set<BaseViewModel> observed = new HashSet<>();

    /** The activity's view model of this class, shared with the activity and its other fragments, observed. */
    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass) {
        return initViewModel(modelClass, false, true);
    }

    /** The activity's view model of this class, shared with the activity and its other fragments. */
    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, boolean observe) {
        return initViewModel(modelClass, false, observe);
    }

    /**
     * @param own     true: this fragment's own view model; false: the activity's (shared with its
     *                fragments, under the class name)
     * @param observe true: show its errors and progress on this screen
     */
    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, boolean own, boolean observe) {
        ViewModelStoreOwner owner = own ? this : requireActivity();
        return initViewModel(new ViewModelProvider(owner).get(modelClass.getName(), modelClass), observe);
    }

    /** The activity's view model under this key: the fragments that name the same key share it. */
    public <T extends BaseViewModel> T initViewModel(Class<T> modelClass, String key, boolean observe) {
        return initViewModel(new ViewModelProvider(requireActivity()).get(key, modelClass), observe);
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
