// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** An emoticon (for the chat's face messages): its index and data. */
public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data = new byte[0];

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
