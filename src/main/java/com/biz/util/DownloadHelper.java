/*
 * Runs an in-app update. downloadApk keeps one DownloadManager id in shared preferences and checks
 * that id's status on each call. From the status it either installs the finished file, leaves a
 * running download alone, or queues a fresh download to update.apk in the app's external Downloads
 * directory. Before installing, isNewerVersion compares the downloaded archive with the installed
 * app, and getApkUri picks a Uri form suited to the API level. checkStoragePermissionAndDownload
 * wraps this in a runtime storage-permission request, and it falls back to opening the URL in an
 * external viewer when the permission is refused.
 */
package com.biz.util;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.biz.base.BaseActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadHelper {

    /**
     * Popup that explains the storage permission. It is shown after a delay by
     * checkStoragePermissionAndDownload and dismissed when the permission result arrives. Being
     * static, it holds only the most recent popup.
     */
    public static PopupWindow permissionPopup;

    /**
     * 判断apk是否是新版本
     *
     * @param localPackageInfo apk更新版本信息
     * @param context          上下文
     * @return boolean
     */
    public static boolean isNewerVersion(PackageInfo localPackageInfo, Context context) {
        // A null archive, which getArchiveInfo returns for an unparsable file, never counts as
        // newer.
        if (localPackageInfo == null) {
            return false;
        }
        boolean isNewer = false;
        String packageName = context.getPackageName();
        // Only an archive for this same package can count as newer; any other package name leaves
        // the result false.
        if (localPackageInfo.packageName.equals(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // Newer means a strictly greater version code as read by AppUtils.getVersionCode:
                // an archive of 120 against an installed 120 gives false, so an equal build is not
                // reinstalled.
                if (AppUtils.getVersionCode(localPackageInfo) > AppUtils.getVersionCode(packageInfo)) {
                    isNewer = true;
                }
            } catch (Exception e) {
                // A lookup failure is only logged, and the result stays false.
                e.printStackTrace();
            }
        }
        return isNewer;
    }

    /**
     * Queues the url with a visible progress notification. The destination is fixed at update.apk
     * in the app-specific external Downloads directory, so each download overwrites the path that
     * the install checks read. Returns the new DownloadManager id.
     */
    private static long enqueueDownload(Context context,String url,String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("示例商城");
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/update.apk")));
        //enqueue it
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    /**
     * Passed as both of the first two string arguments of SharedPrefsUtil when the download id is
     * read or stored.
     */
    private static String downloadApkIdKey = "DOWNLOAD_APK_ID";
    /**
     * 版本升级下载
     */
    public static void downloadApk(Context context,String url,String name) {
        // An empty or null url does nothing at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // -1 means that no download id has been stored yet.
            long downloadId = SharedPrefsUtil.getLong2(context, downloadApkIdKey, downloadApkIdKey, -1L);
            if (downloadId != -1) {
                int downloadStatus = getDownloadStatus(context, downloadId);
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    // 下载已完成
                    DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri downloadedUri = getApkUri(context, downloadId, name);
                    if (null != downloadedUri) {
                        // The finished file is installed only when it is newer than the running
                        // app. Otherwise its DownloadManager entry is removed and a new download
                        // is queued. A null Uri also leads to a new download.
                        if (isNewerVersion(getArchiveInfo(context, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/update.apk"), context)) {
                            // 已经存在较新版本，直接提醒安装
                            installApk(context, downloadedUri);
                            return;
                        } else {
                            dManager.remove(downloadId);
                        }
                    }
                    downloadId = enqueueDownload(context,url,name);
                } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                    // 下载失败
                    downloadId = enqueueDownload(context,url,name);
                } else if (downloadStatus == DownloadManager.STATUS_PENDING
                        || downloadStatus == DownloadManager.STATUS_RUNNING
                        || downloadStatus == DownloadManager.STATUS_PAUSED) {
                    // 正在下载中
                    return;
                }else {
                    // Any other status, including the -1 that getDownloadStatus returns for an id
                    // DownloadManager no longer holds, starts a fresh download.
                    downloadId = enqueueDownload(context,url,name);
                }
            } else {
                downloadId = enqueueDownload(context,url,name);
            }
            // Stores the new id for the next call. The in-progress and install branches return
            // before this line, so they keep the old id.
            SharedPrefsUtil.putLong2(context, downloadApkIdKey, downloadApkIdKey, downloadId);
        } catch (Exception e) {
            // Any exception in the flow ends here. The fallback opens the url with a VIEW intent,
            // and NEW_TASK lets that start from a context that is not an activity.
            ToastUtils.showShort(context, "下载异常");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }

    }
    /**
     * 获取已经下载的包信息
     *
     * @param context   上下文
     * @param localPath 本地下载路径
     * @return PackageInfo
     */
    public static PackageInfo getArchiveInfo(Context context, String localPath) {
        // Parses the apk at localPath without installing it. The result is null when the file is
        // missing or is not a readable package.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(localPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo;
        }
        return null;
    }

    /**
     * 获取下载文件Uri
     *
     * @param context    上下文
     * @param downloadId 下载ID
     * @return Uri
     */
    public static Uri getApkUri(Context context, long downloadId,String name) {
        Uri uri = null;
        // Below API 23, DownloadManager supplies the Uri. On API 23 the Uri is a file Uri built
        // from the stored local path. From API 24 a FileProvider content Uri is used, because file
        // Uris can no longer be handed to other apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            uri = downloadManager.getUriForDownloadedFile(downloadId);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File file = getDownloadedFile(context, downloadId);
            uri = Uri.fromFile(file);
        } else {
            // The package name serves as the FileProvider authority, so it must match the provider
            // declared in the manifest.
            String apkPath = context.getApplicationContext().getPackageName();
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"update.apk"
            );
            uri = FileProvider.getUriForFile(context, apkPath, file);
        }
        return uri;
    }

    public static int getDownloadStatus(Context context, long downloadId) {
        // Stays -1 when the cursor is null or holds no row for this id.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                // Closed in finally, so the cursor is released even when reading the status column
                // throws.
                c.close();
            }
        }
        return result;
    }

    /**
     * 获取已下载的文件
     *
     * @param context    上下文
     * @param downloadId 下载ID
     * @return File
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        File file = null;
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Only successful downloads match this query, so a pending or failed id yields null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloadManager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String filePath = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(filePath)) {
                        // COLUMN_LOCAL_URI holds a file Uri string, and its path part becomes the
                        // File.
                        Uri fileUri = Uri.parse(filePath);
                        file = new File(fileUri.getPath());
                    }
                }
                cur.close();
            }
        }
        return file;
    }

    /**
     * 安装apk对应的URI
     *
     * @param context 上下文
     * @param uri     apk uri 地址
     */
    public static void installApk(Context context, Uri uri) {
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction("android.intent.action.VIEW");

        // From API 24 the installer gets a content Uri, and these flags grant it access to that
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // 下载的apk文件
        install.setDataAndType(uri, "application/vnd.android.package-archive");

        context.startActivity(install);
    }


    public static void checkStoragePermissionAndDownload(final BaseActivity activity,final String downloadUrl,final String name) {
        // When the permission is already granted, the download starts at once and no popup is
        // shown.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadApk(activity,downloadUrl,name);
        } else {
            // Set to false when the permission result arrives. If the user answers within 500 ms,
            // the explanatory popup is never shown.
            final AtomicBoolean isFirst = new AtomicBoolean(true);
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(()-> {
                    if (isFirst.get()){
                        permissionPopup = DialogUtil.showTopTip(
                                activity,
                                "存储空间/照片权限",
                                "用于存储和读取上传用户拍摄的照片和视频、微信小程序分享以及实现应用内升级和页面数据缓存"
                        );
                    }
            }, 500);
            // Whichever way the result goes, a popup that is already showing is dismissed
            // afterwards.
            activity.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((granted) ->{
                isFirst.set(false);
                if (granted) {
                    downloadApk(activity,downloadUrl,name);
                }else {
                    // When the permission is denied, the download url opens in an external viewer
                    // instead.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(downloadUrl));
                    activity.startActivity(intent);
                }
                if(permissionPopup != null) {
                    permissionPopup.dismiss();
                }
            });
        }
    }
}
