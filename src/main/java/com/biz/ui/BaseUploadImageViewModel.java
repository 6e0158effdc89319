/*
 * Uploads a local image through OssUploader as a request submitted on the view model, using bucket
 * and key strings from resources. It then either passes the returned URL to the caller's onSuc or
 * posts an upload-error message.
 */
package com.biz.ui;

import android.text.TextUtils;

import com.biz.base.BaseViewModel;
import com.biz.image.upload.OssUploader;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class BaseUploadImageViewModel extends BaseViewModel {

    private void handleUploadUrl(Action1<String> onSuc, String url) {
        // An empty or null URL counts as a failed upload, and onSuc is not called in that case.
        if (TextUtils.isEmpty(url)) {
            sendError(R.string.text_error_upload_image);
        } else {
            if (onSuc != null) {
                onSuc.call(url);
            }
        }
    }

    protected void uploadImage(String imagePath, Action1<String> onSuc) {
        submitRequest(OssUploader.upload(
                imagePath,
                BaseViewModel.getString(com.biz.http.R.string.oss_bucket),
                BaseViewModel.getString(com.biz.http.R.string.oss_ak),
                BaseViewModel.getString(com.biz.http.R.string.oss_sk),
            false)
            ,url -> handleUploadUrl(onSuc, url));
    }
}
