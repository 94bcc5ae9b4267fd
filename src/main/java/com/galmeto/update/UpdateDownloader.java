/*
 * Downloads an update package and hands it to the installer. startUpdate registers a start
 * callback on the dialog callback and shows the dialog. When the dialog triggers the callback,
 * downloadApk either installs a file this instance has already finished or starts a download whose
 * progress and error events arrive on the main thread. Progress reaching its total reports success
 * and installs the file; an error reports failure and deletes the partial file. The
 * downloadComplete flag lives only in this instance, so a new instance always downloads again.
 */
package com.galmeto.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.widget.Toast;

import com.quararen.renovace2.request.download.DownloadRequest;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.update.callback.IupdateDialogCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

/**
 * 下载更新
 */

public class UpdateDownloader {

    private Context context;
    private boolean downloadComplete = false;



    public UpdateDownloader(Context context) {
        this.context = context;
    }

    /**
     * The parts are joined with no separator added, and the resulting name always ends in
     * update.apk.
     */
    private String getApkPath(String apkUrlPath) {
        return FileConstants.DOWNLOAD_DIR + apkUrlPath + "update.apk";
    }

    public void startUpdate(String apkPath, String downloadUrl, String apkShareName, IupdateDialogCallBack call) {
        call.setNoticeStartCallBack(() -> {
                    /**
                     * 需要有一个path去写入下载的文件
                     * 需要有一个downUrl 去/下载
                     */
                    startDownload(apkPath, downloadUrl, apkShareName, call);
                }
        );
        call.showDialog();
    }

    private void startDownload(String urlPath, String downloadUrl, String apkShareName, IupdateDialogCallBack call) {
        downloadApk(urlPath, downloadUrl, apkShareName, call);
    }

    @SuppressLint("CheckResult")
    private void downloadApk(String urlPath, String downloadUrl, String apkShareName, IupdateDialogCallBack call) {
        File apkPath = new File(getApkPath(urlPath));
        // Reuse needs both an existing file and a download this instance has completed; an
        // existing file alone, such as one left from a failed attempt, is downloaded again.
        if (apkPath.exists() && downloadComplete) {
            installApk(apkPath, apkShareName);
            return;
        } else {//开始下载
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
            new DownloadRequest(downloadUrl, getApkPath(urlPath)).download()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(p -> onDownloadProgress(call, apkPath, apkShareName, p), e -> onDownloadError(call, apkPath, e));
        }
    }

    private void onDownloadProgress(IupdateDialogCallBack call, File apkFile, String apkShareName, Pair<Long, Long> p) throws Exception {
        call.onProgress(p.first, p.second);
        // Completion is taken as the pair's first value reaching its second, and the callback
        // always receives onProgress before the finish notice.
        if (p.first >= p.second) {
            Toast.makeText(context, R.string.update_finsih, Toast.LENGTH_SHORT).show();
            call.onDownloadFinished(true);
            if (isDownloaded(apkFile)) {
                downloadComplete = true;
                installApk(apkFile, apkShareName);
            }
        }
    }

    private void onDownloadError(IupdateDialogCallBack call, File apkFile, Throwable e) throws Exception {
        // Clearing the flag and deleting the file make the next attempt start a fresh download.
        downloadComplete = false;
        Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show();
        call.onDownloadFinished(false);
        deleteFile(apkFile);
    }

    private void deleteFile(File apkFile) {
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    private boolean isDownloaded(File apkFile) {
        return apkFile.exists();
    }

    private void installApk(File apkFile, String apkShareName) {
        ApkInstallUtils.install(context, apkFile, apkShareName);
    }
}
