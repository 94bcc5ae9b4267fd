// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** One size of a sent picture. In this process the "uploaded" picture is the sender's file itself. */
public class TIMImage {
    private final TIMImageType type;
    private final String url;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String url, long width, long height) {
        this.type = type;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    /** Downloads this picture to path. */
    public void getImage(String path, TIMCallBack callBack) {
        IMCloud.download(url, path, callBack);
    }

    public long getHeight() {
        return height;
    }
}
