// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Receives whether the authorization page came up (1000 = shown). */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
