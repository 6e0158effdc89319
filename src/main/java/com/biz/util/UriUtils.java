/*
 * Launches the camera or an image picker from an activity or fragment, and resolves picked content
 * URIs to file paths. takePhoto checks the camera permission and asks for it if needed while a tip
 * popup shows. It then creates an empty JPEG in the external cache, starts the camera with request
 * code 2082 and hands the file's URI to the callback straight away, before the photo exists.
 * pickImage starts a chooser with request code 2083, and results arrive in the caller's
 * onActivityResult.
 */
package com.biz.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

public class UriUtils {

    public static String getFilePath(Activity context, Uri uri) {
        // A file: URI already carries the path, and any other URI is queried for the media DATA
        // column.
        if (uri != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE)){
            return uri.getPath().toString();
        }

        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (columnIndex > -1) {
                    path = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        // Returns an empty string when the query gives no cursor, no row or no such column.
        return path;
    }


    private static Uri createCaptureUri(Activity context){
        // From Android N on, file: URIs may not be passed to other apps, so the camera gets a
        // FileProvider content URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createFileProviderUri(context);
        }else{
            return createFileUri(context);
        }
    }

    private static Uri createCaptureUri(Fragment fragment){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createFileProviderUri(fragment);
        }else{
            return createFileUri(fragment);
        }
    }

    private static Uri createFileProviderUri(Activity context){
        // The name comes from the current time in milliseconds, and any existing file of that name
        // is replaced by a new empty one.
        File outputImage = new File(context.getExternalCacheDir(),System.currentTimeMillis()+".jpg");
        try {
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        // The caller gets the file: URI of the same file while the camera writes through the
        // content URI.
        Uri mCaptureUri = Uri.fromFile(outputImage);
        // The authority is the package name, so a FileProvider must be declared with that
        // authority or this call fails.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName(), outputImage);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        context.startActivityForResult(intent, 2082);
        return mCaptureUri;
    }

    private static Uri createFileProviderUri(Fragment fragment){
        File outputImage = new File(fragment.getActivity().getExternalCacheDir(),System.currentTimeMillis()+".jpg");
        try {
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        Uri mCaptureUri = Uri.fromFile(outputImage);
        Uri imageUri = FileProvider.getUriForFile(fragment.getContext(), fragment.getActivity().getPackageName(), outputImage);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Started from the fragment so that the result returns to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 2082);
        return mCaptureUri;
    }

    private static Uri createFileUri(Activity context){
        File outputImage=new File(context.getExternalCacheDir(),System.currentTimeMillis()+".jpg");
        try {
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        Uri mCaptureUri = Uri.fromFile(outputImage);
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // Before N the camera is given the file: URI directly.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        context.startActivityForResult(intent, 2082);
        return mCaptureUri;
    }

    private static Uri createFileUri(Fragment fragment){
        File outputImage=new File(fragment.getActivity().getExternalCacheDir(),System.currentTimeMillis()+".jpg");
        try {
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        Uri mCaptureUri = Uri.fromFile(outputImage);
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        fragment.startActivityForResult(intent, 2082);
        return mCaptureUri;
    }

    /**
     * Does nothing for a null activity and otherwise checks the camera permission through the
     * activity's RxPermissions.
     */
    public static void takePhoto(BaseActivity activity, Action1<Uri> callback){
        if (activity==null){
            return;
        }
        takePhotoWithPermission(activity.getRxPermissions(),activity,callback);
    }

    public static void takePhoto(BaseFragment fragment,Action1<Uri> callback){
        if (fragment == null){
            return;
        }
        takePhotoWithPermission(fragment.getBaseActivity().getRxPermissions(),fragment,callback);
    }

    private static void takePhotoWithPermission(RxPermissions rxPermissions,BaseActivity activity,Action1<Uri> callback){
        // If the permission is already granted, the camera starts at once and no tip is shown.
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            Uri uri = createCaptureUri(activity);
            if (callback!=null){
                callback.call(uri);
            }
            return;
        }
        // Cleared when the permission result arrives. The tip is posted only if no result came
        // within 500 ms, so a fast answer shows no popup.
        AtomicBoolean initPer=new AtomicBoolean(true);
        // new Handler() binds to the calling thread's Looper, so takePhoto must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            if (initPer.get()) {
                permissionPopup = DialogUtil.showTopTip(activity, "相机权限使用说明", "用于拍照、录制视频上传等场景");
            }
        }, 500);
        activity.getRxPermissions().request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            initPer.set(false);
            if (aBoolean) {
                Uri uri = createCaptureUri(activity);
                if (callback!=null){
                    callback.call(uri);
                }
            } else {
                // On denial no file is created and the callback is not called.
                ToastUtils.showShort(activity, "请在设置中打开相机权限");
            }
            // Dismisses whichever popup was stored last in the shared static field.
            if (permissionPopup != null) {
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * Same flow as the activity variant, except the fragment's host activity shows the tip and
     * toast and the fragment starts the camera.
     */
    private static void takePhotoWithPermission(RxPermissions rxPermissions,BaseFragment fragment,Action1<Uri> callback){
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            Uri uri = createCaptureUri(fragment);
            if (callback!=null){
                callback.call(uri);
            }
            return;
        }
        AtomicBoolean initPer=new AtomicBoolean(true);
        new Handler().postDelayed(() -> {
            if (initPer.get()) {
                permissionPopup = DialogUtil.showTopTip(fragment.getBaseActivity(), "相机权限使用说明", "用于拍照、录制视频上传等场景");
            }
        }, 500);
        fragment.getBaseActivity().getRxPermissions().request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            initPer.set(false);
            if (aBoolean) {
                Uri uri = createCaptureUri(fragment);
                if (callback!=null){
                    callback.call(uri);
                }
            } else {
                ToastUtils.showShort(fragment.getBaseActivity(), "请在设置中打开相机权限");
            }
            if (permissionPopup != null) {
                permissionPopup.dismiss();
            }
        });
    }

    public static void pickImage(BaseActivity activity){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Below KitKat the picker uses GET_CONTENT, and from KitKat on it uses OPEN_DOCUMENT
        // through the system document picker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }else{
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        activity.startActivityForResult(Intent.createChooser(intent,"选择图片"), 2083);
    }

    public static void pickImage(BaseFragment fragment){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }else{
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        fragment.startActivityForResult(Intent.createChooser(intent,"选择图片"),2083);
    }

    /**
     * One popup is shared by all calls, and a second request started while a tip is up overwrites
     * the reference.
     */
    public static PopupWindow permissionPopup;
}
