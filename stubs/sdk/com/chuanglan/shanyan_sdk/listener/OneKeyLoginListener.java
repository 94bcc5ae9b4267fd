// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Receives the one-key login's result (1000 = the user confirmed; the result is a JSON with the token). */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
