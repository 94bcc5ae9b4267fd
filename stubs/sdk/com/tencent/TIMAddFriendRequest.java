// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier = "";
    private String friendGroup = "";

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
