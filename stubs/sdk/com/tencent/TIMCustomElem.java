// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** App-defined data (the app puts JSON bytes in it). */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The description is stored but never read here, while the SDK shows it as the offline push
     * text.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
