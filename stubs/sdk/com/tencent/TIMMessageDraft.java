// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** A conversation's draft: the app keeps the unsent text as user-defined bytes. */
public class TIMMessageDraft {
    private byte[] userDefinedData = new byte[0];

    public byte[] getUserDefinedData() {
        return userDefinedData;
    }

    public void setUserDefinedData(byte[] userDefinedData) {
        this.userDefinedData = userDefinedData == null ? new byte[0] : userDefinedData;
    }
}
