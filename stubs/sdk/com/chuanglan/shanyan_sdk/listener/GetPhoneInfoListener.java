// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Receives the answer to a prefetch of this device's number (1022 = the number is ready). */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
