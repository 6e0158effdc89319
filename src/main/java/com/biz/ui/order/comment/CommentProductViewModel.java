package com.biz.ui.order.comment;

import androidx.lifecycle.MutableLiveData;

import com.biz.ui.BaseUploadImageViewModel;

/**
 * 晒图: uploads a photo; the uploaded image's path comes back through {@link #getMessageLiveData()}.
 */
public class CommentProductViewModel extends BaseUploadImageViewModel {

    private final MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    public void uploadPhoto(String path) {
        uploadImage(path, messageLiveData::postValue);
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }
}
