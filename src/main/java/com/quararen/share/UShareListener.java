/*
 * Share callbacks, each given the platform: start, error with its cause, completion or cancel.
 */
package com.quararen.share;

/**
 * 分享监听
 */

public interface UShareListener {

    void onStart(Platform platform);

    void onError(Platform platform, Throwable throwable);

    void onComplete(Platform platform);

    void onCancel(Platform platform);
}
