package com.faceunity;

/**
 * 美颜面板的渲染参数入口: 美白/磨皮/大眼/瘦脸, 设置到相芯美颜(TXCloudRender)的美颜道具上
 */
public class AgoraRender {
    private static AgoraRender instance;

    public static AgoraRender getInstance() {
        if (instance == null) {
            instance = new AgoraRender();
        }
        return instance;
    }

    private AgoraRender() {
    }

    public void setWhiteLevel(int progress, int max) {
        TXCloudRender.getInstance().setColorLevel(progress, max);
    }

    public void setBlurLevel(int progress, int max) {
        TXCloudRender.getInstance().setBlurLevel(progress, max);
    }

    public void setEyeLevel(int progress, int max) {
        TXCloudRender.getInstance().setEyeEnlarging(progress, max);
    }

    public void setThinFaceLevel(int progress, int max) {
        TXCloudRender.getInstance().setCheekThinning(progress, max);
    }
}
