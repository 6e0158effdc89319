package com.biz.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.biz.http.ResponseJson;
import com.sytelio.b2c.R;

import java.io.IOException;

import app.base.AppContextHolder;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's view models. Requests run through {@link #submitRequest} and are cancelled when
 * the view model is cleared. Errors go to {@link #getErrorLiveData()} and the loading state to
 * {@link #getProgressLiveData()}; a {@link BaseLiveDataActivity} or {@link BaseLiveDataFragment}
 * that registered this view model shows them (a toast, its progress view).
 */
public class BaseViewModel extends ViewModel {

    protected CompositeSubscription subscription = new CompositeSubscription();

    private final MutableLiveData<ErrorInfo> errorLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();

    public static String getString(int resId) {
        return AppContextHolder.getInstance().getString(resId);
    }

    public MutableLiveData<ErrorInfo> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Boolean> getProgressLiveData() {
        return progressLiveData;
    }

    /** Shows or hides the progress of the screens that observe this view model. */
    public void setProgressVisible(boolean visible) {
        progressLiveData.postValue(visible);
    }

    /** Subscribes to the request; onNext runs on the main thread; a failure is sent as an error. */
    protected <T> Subscription submitRequest(Observable<? extends T> request, Action1<T> onNext) {
        return submitRequest(request, onNext, this::sendError);
    }

    protected <T> Subscription submitRequest(Observable<? extends T> request, Action1<T> onNext, Action1<Throwable> onError) {
        Subscription s = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (onNext != null) {
                        onNext.call(value);
                    }
                }, error -> {
                    if (onError != null) {
                        onError.call(error);
                    }
                });
        subscription.add(s);
        return s;
    }

    /** Subscribes to the request and posts its data; an answer that is not ok is sent as an error. */
    protected <T> void load(Observable<ResponseJson<T>> request, MutableLiveData<T> liveData) {
        load(request, liveData::postValue);
    }

    /** Subscribes to the request and hands on its data; an answer that is not ok is sent as an error. */
    protected <T> void load(Observable<ResponseJson<T>> request, Action1<T> onData) {
        submitRequest(request, json -> {
            if (json.isOk()) {
                onData.call(json.data);
            } else {
                sendError(json);
            }
        });
    }

    /** The error to show for a failed request. */
    public ErrorInfo getErrorInfo(Throwable error) {
        String message = null;
        if (error instanceof IOException) {
            message = getString(R.string.text_error_network_core);
        } else if (error != null) {
            message = error.getMessage();
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.text_error_unknown_core);
        }
        return new ErrorInfo(message);
    }

    /** The error to show for an answer that is not ok. */
    public ErrorInfo getErrorInfo(ResponseJson<?> json) {
        if (json == null) {
            return new ErrorInfo(getString(R.string.text_error_unknown_core));
        }
        if (TextUtils.isEmpty(json.msg)) {
            return new ErrorInfo(json.code, getString(R.string.text_error_unknown_core));
        }
        return new ErrorInfo(json.code, json.msg);
    }

    public void sendError(ErrorInfo info) {
        progressLiveData.postValue(false);
        getErrorLiveData().postValue(info);
    }

    public void sendError(Throwable error) {
        sendError(getErrorInfo(error));
    }

    public void sendError(ResponseJson<?> json) {
        sendError(getErrorInfo(json));
    }

    public void sendError(String message) {
        sendError(new ErrorInfo(message));
    }

    public void sendError(int messageResId) {
        sendError(getString(messageResId));
    }

    /** Posts the error to a screen's own error LiveData instead of the shared one. */
    public void postError(MutableLiveData<? super ErrorInfo> liveData, ErrorInfo info) {
        liveData.postValue(info);
    }

    public void postError(MutableLiveData<? super ErrorInfo> liveData, String message) {
        liveData.postValue(new ErrorInfo(message));
    }

    public void postError(MutableLiveData<? super ErrorInfo> liveData, ResponseJson<?> json) {
        liveData.postValue(getErrorInfo(json));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        subscription.clear();
    }

    /**
     * Whether a screen takes this model as its {@link BaseLiveDataActivity#viewModel} or
     * {@link BaseLiveDataFragment#viewModel}: the screen class, or a base between it and the
     * library class, names its view-model type (e.g. BaseLiveDataActivity&lt;ProductDetailViewModel&gt;),
     * and the model is of that type. A screen that names none takes any model.
     */
    static boolean isScreenModel(Class<?> screen, BaseViewModel model) {
        for (Class<?> c = screen; c != null && c != Object.class; c = c.getSuperclass()) {
            java.lang.reflect.Type t = c.getGenericSuperclass();
            if (t instanceof java.lang.reflect.ParameterizedType) {
                for (java.lang.reflect.Type arg : ((java.lang.reflect.ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return ((Class<?>) arg).isInstance(model);
                    }
                }
            }
        }
        return true;
    }
}
