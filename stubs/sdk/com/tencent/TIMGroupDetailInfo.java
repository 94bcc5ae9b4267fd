// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** A snapshot of a group's details (TIMGroupManager.getGroupDetailInfo). */
public class TIMGroupDetailInfo {
    private final String groupName;
    private final String faceUrl;
    private final long memberNum;

    TIMGroupDetailInfo(String groupName, String faceUrl, long memberNum) {
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.memberNum = memberNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
