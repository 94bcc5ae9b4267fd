/*
 * Data request callback; only onSuccess must be implemented, the others do nothing.
 */
package com.quararen.frame.callback;

public abstract class IDataCallback<T> {
    public void onStart() {

    }

    public abstract void onSuccess(T response);

    public void onError(int errorCode, Throwable e) {

    }
}
