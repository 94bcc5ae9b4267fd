/*
 * Login callback that receives either the parsed user result or an error code with a message.
 */
package com.quararen.share;

public interface UAuthListener {
    int ERROR_CODE = -1;

    void onError(int code, String errorMessage);

    void onComplete(ULoginBean jsonBean);
}
