/*
 * Reacts to a DownloadManager completion broadcast by taking the download id from the intent and
 * resolving that download's URI through DownloadHelper. It then checks the APK stored as tcjk.apk
 * in the app's external downloads folder. If the check passes, that URI is installed; if it fails,
 * the download is removed. Any exception is printed and the broadcast is otherwise dropped.
 */
package com.biz.ui.user.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.biz.util.DownloadHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class UpgradeAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        try {
            // A missing extra yields -1, which is passed on as the id; no URI is then expected,
            // and nothing is installed.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = DownloadHelper.getApkUri(context, downloadId, "tcjk");
            // A null URI ends handling silently: the download is neither installed nor removed.
            if (uri != null) {
                // install the downloaded apk if it passes the check, otherwise discard the download
                if (DownloadHelper.isNewerVersion(DownloadHelper.getArchiveInfo(context,
                        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/tcjk.apk"), context)) {
                    // The check reads the fixed file tcjk.apk while installApk uses the resolved
                    // URI, so the two refer to the same APK only when the download was saved under
                    // that name.
                    DownloadHelper.installApk(context, uri);
                } else {
                    // DownloadManager.remove also deletes the downloaded file, so a rejected APK
                    // does not stay on disk.
                    downloadManager.remove(downloadId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
