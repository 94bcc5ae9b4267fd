package com.galmeto.im.msg;

import androidx.annotation.Nullable;

import com.quararen.ut.constans.FileConstants;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;

/**
 * 文件消息
 */
public class FileMessage extends BaseFileMessage<TIMFileElem> {

    public FileMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseElem(TIMFileElem timElem) {
        filePath = timElem.getPath();
        fileName = timElem.getFileName();
    }

    @Override
    protected String getLocalPath() {
        return FileConstants.DOWNLOAD_DIR + timMessage.getMsgId() + "_" + String.valueOf(fileName).replace('/', '_').replace('\\', '_');
    }

    @Override
    protected void downloadFile(final String path, @Nullable final FileDownloadCallback callback) {
        timElem.getToFile(path, downloadedTo(path, callback));
    }

    @Override
    public String getConvShowContent() {
        return "[文件]";
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }
}
