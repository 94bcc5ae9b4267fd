package com.galmeto.im.msg;

/**
 * Reports a file transfer's outcome; BaseFileMessage passes the local path as the single success
 * value.
 */
public interface FileDownloadCallback {
    void onSuccess(Object... rets);

    void onError(int errCode, String errDesc);
}
