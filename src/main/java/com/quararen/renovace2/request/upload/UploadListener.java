/*
 * Upload callback whose start, progress and error hooks do nothing by default, while subclasses
 * must implement onSuccess.
 */
package com.quararen.renovace2.request.upload;

import okhttp3.Response;

public abstract class UploadListener {

    public void onStart() {
    }

    public void onProgress(long written,long total,boolean isDone){}

    public void onError(Throwable e){}

    public abstract void  onSuccess(Response response);

}
