/*
 * Stand-in for the Aliyun OSS upload behind the app's image uploads (no OSS service can be had here),
 * written for this project. It copies the image into the bucket's folder in the app's files
 * directory and answers the stored file's URI, which the app then sends and shows as the image's URL.
 */
package com.biz.image.upload;

import android.net.Uri;

import app.base.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class OssUploader {

    private OssUploader() {
    }

    /** The keys are the OSS account's; the stand-in needs none of them, nor the last flag. */
    public static Observable<String> upload(String path, String bucket, String accessKey, String secretKey, boolean flag) {
        return Observable.fromCallable(() -> {
            File source = new File(path);
            File dir = new File(AppContextHolder.getContext().getFilesDir(), bucket);
            dir.mkdirs();
            String name = source.getName();
            File target = new File(dir, UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.'))));
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return Uri.fromFile(target).toString();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
