// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Receives the answer to OneKeyLoginManager.init. */
public interface InitListener {
    void getInitStatus(int code, String result);
}
