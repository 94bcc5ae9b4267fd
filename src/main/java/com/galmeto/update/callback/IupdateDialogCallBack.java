package com.galmeto.update.callback;

/**
 * 更新弹窗：展示更新说明、用户确认后开始下载、显示下载进度和结果
 */
public interface IupdateDialogCallBack {

    void showDialog();

    void setNoticeStartCallBack(NoticeStartCallBack noticeStartCallBack);

    void onProgress(long current, long total);

    void onDownloadFinished(boolean flag);
}
