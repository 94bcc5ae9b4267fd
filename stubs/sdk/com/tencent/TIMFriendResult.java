// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** The result of one add-friend request (TIMFriendshipManager.addFriend). */
public class TIMFriendResult {
    final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }
}
