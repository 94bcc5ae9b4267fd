package com.galmeto.im.msg;

import androidx.annotation.Nullable;

import com.quararen.ut.constans.FileConstants;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * 图片消息
 */
public class PicMessage extends BaseFileMessage<TIMImageElem> {

    public PicMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    /**
     * @param path       本地图片路径
     * @param isOriginal 是否发原图（IM 保留图片原样）
     */
    public PicMessage(String path, boolean isOriginal) {
        File file = new File(path);
        filePath = path;
        fileName = file.getName();
        fileSize = file.length();
        timElem = new TIMImageElem();
        timElem.setPath(path);
        if (isOriginal) {
            // 0：原图发送
            timElem.setLevel(0);
        }
        timMessage.addElement(timElem);
    }

    @Override
    protected void parseElem(TIMImageElem timElem) {
        TIMImage original = getImage(TIMImageType.Original);
        if (original == null) {
            filePath = "";
            return;
        }
        filePath = original.getUrl();
        fileName = new File(filePath).getName();
    }

    /**
     * 某一规格（缩略图、原图）的图片，没有时为 null
     */
    public TIMImage getImage(TIMImageType type) {
        for (TIMImage image : timElem.getImageList()) {
            if (image.getType() == type) {
                return image;
            }
        }
        return null;
    }

    /**
     * 图片地址（本地文件或下载地址）
     */
    public String getContent() {
        return filePath;
    }

    @Override
    protected String getLocalPath() {
        return FileConstants.CACHE_DIR + "im_pic_" + timMessage.getMsgId() + "_" + fileName;
    }

    @Override
    protected void downloadFile(final String path, @Nullable final FileDownloadCallback callback) {
        TIMImage original = getImage(TIMImageType.Original);
        if (original == null) {
            return;
        }
        original.getImage(path, downloadedTo(path, callback));
    }

    @Override
    public String getConvShowContent() {
        return "[图片]";
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }
}
