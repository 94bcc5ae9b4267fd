// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

public interface TIMUserStatusListener {
    /** The same account logged in on another client: this one was logged out. */
    void onForceOffline();

    void onUserSigExpired();
}
