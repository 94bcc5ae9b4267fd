/*
 * Reports how a navigation ended: arrival, or an error type with an optional message.
 */
package com.quararen.prouter;

public interface PRouterCallBack {

    void onArrival();

    enum TYPE {
        PRESLOVE_ERROR,
        LOSTURL,
        INTERRUPT,
        UNKNOW
    }

    void onError(TYPE type, String msg);
}
