/*
 * Data callback that must also report progress: bytes read, total length, done flag.
 */
package com.quararen.frame.callback;

/**
 * 这里带进度回调的类型callback
 */
public abstract class IDataProgressCallback<T> extends IDataCallback<T> {
    public abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
