package com.galmeto.im.msg;

import androidx.annotation.Nullable;

import com.quararen.ut.constans.FileConstants;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.File;

/**
 * 语音消息
 */
public class VoiceMessage extends BaseFileMessage<TIMSoundElem> {
    /**
     * 时长（秒）
     */
    private long duration;

    public VoiceMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    /**
     * @param path     录音文件路径
     * @param duration 时长（秒）
     */
    public VoiceMessage(String path, long duration) {
        File file = new File(path);
        filePath = path;
        fileName = file.getName();
        fileSize = file.length();
        this.duration = duration;
        timElem = new TIMSoundElem();
        timElem.setPath(path);
        timElem.setDuration(duration);
        timMessage.addElement(timElem);
    }

    @Override
    protected void parseElem(TIMSoundElem timElem) {
        filePath = timElem.getPath();
        fileName = new File(filePath).getName();
        duration = timElem.getDuration();
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationText() {
        return duration + "\"";
    }

    /**
     * 语音文件路径（下载后为本地文件）
     */
    public String getContent() {
        return filePath;
    }

    @Override
    protected String getLocalPath() {
        return FileConstants.CACHE_DIR + "im_voice_" + timMessage.getMsgId() + "_" + fileName;
    }

    @Override
    protected void downloadFile(final String path, @Nullable final FileDownloadCallback callback) {
        timElem.getSoundToFile(path, downloadedTo(path, callback));
    }

    @Override
    public String getConvShowContent() {
        return "[语音]";
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }
}
