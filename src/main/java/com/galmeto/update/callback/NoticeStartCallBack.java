package com.galmeto.update.callback;

/**
 * 用户确认开始更新（下载）时的回调
 */
public interface NoticeStartCallBack {
    void start();
}
