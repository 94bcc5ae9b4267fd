// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePushConfig (not served here): the settings this app makes.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean screenCaptureAutoRotate;
    Bitmap pauseImg;
    int pauseImgDuration;
    int pauseImgFps;
    boolean aec;
    int pauseFlag;
    int videoResolution;
    int hardwareAcceleration;
    int audioSampleRate;
    int minVideoBitrate;
    int maxVideoBitrate;
    boolean autoAdjustBitrate;
    boolean pureAudioPush;

    public void enableScreenCaptureAutoRotate(boolean enable) {
        screenCaptureAutoRotate = enable;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int duration, int fps) {
        pauseImgDuration = duration;
        pauseImgFps = fps;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setAudioSampleRate(int rate) {
        audioSampleRate = rate;
    }

    public void setMinVideoBitrate(int kbps) {
        minVideoBitrate = kbps;
    }

    public void setMaxVideoBitrate(int kbps) {
        maxVideoBitrate = kbps;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        pureAudioPush = enable;
    }
}
