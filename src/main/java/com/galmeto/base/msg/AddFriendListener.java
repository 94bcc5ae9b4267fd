/*
 * Callback for a friend-add request: one method reports success, and the other reports failure
 * with an error code and a description.
 */
package com.galmeto.base.msg;

public interface AddFriendListener {
    void onAddSuccess();
    void onAddFail(int code,String desc);
}
