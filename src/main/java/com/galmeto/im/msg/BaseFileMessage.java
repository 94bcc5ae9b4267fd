/*
 * Base for messages that carry a file, tracking its path, name and size and making sure a local
 * copy exists. Subclasses read the element in parseElem, name the on-disk location through
 * getLocalPath and start the transfer in downloadFile. downloadedTo builds a transfer callback
 * that, on success, repoints filePath at the local copy before telling the caller.
 */
package com.galmeto.im.msg;

import android.net.Uri;
import androidx.annotation.Nullable;

import com.quararen.ut.FileUtil;
import com.galmeto.im.IMUIKit;
import com.tencent.TIMCallBack;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

public abstract class BaseFileMessage<T extends TIMElem> extends IMMessage<T> {
    protected long fileSize;
    protected String filePath;
    protected String fileName;

    public BaseFileMessage() {
    }

    public BaseFileMessage(TIMMessage timMessage) {
        super(timMessage);
    }


    @Override
    protected final void parseIMMessage(T timElem) {
        parseElem(timElem);
        // When the UI kit is enabled, a download may begin as soon as the message is parsed, with
        // no listener and the result ignored.
        if (IMUIKit.isEnabled()) {
            ensureLocalFile(null);
        }
    }

    protected abstract void parseElem(T timElem);

    @Override
    public void save() {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    protected abstract String getLocalPath();

    protected abstract void downloadFile(String path, @Nullable FileDownloadCallback callback);

    /** The callback of a download to {@code path}: the file is then local, and {@code callback} hears of it. */
    protected TIMCallBack downloadedTo(final String path, @Nullable final FileDownloadCallback callback) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                filePath = path;
                if (callback != null) {
                    callback.onSuccess(path);
                }
            }
        };
    }

    /**
     * Returns true when the file is already available locally; otherwise starts a download.
     */
    public final boolean ensureLocalFile(@Nullable FileDownloadCallback callback) {
        boolean local = false;
        // A content or file URI counts as local as is. Any other path, for example an http
        // address, is looked up at getLocalPath. If that file exists, filePath switches to it and
        // true is returned. Otherwise the file is prepared there, the download starts, and false
        // is returned while the callback waits for the outcome.
        Uri uri = Uri.parse(filePath);
        String scheme = uri.getScheme();
        if (("content".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme))) {
            local = true;
        } else {
            String p = getLocalPath();
            if (FileUtil.isFileExists(p)) {
                filePath = p;
                local = true;
            } else {
                FileUtil.prepareFile(p);
                downloadFile(p, callback);
            }
        }
        return local;
    }
}
