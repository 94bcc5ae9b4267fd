// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import android.graphics.BitmapFactory;

import java.util.ArrayList;

/** A picture (for the chat's picture messages): the local path it was sent from and its sizes. */
public class TIMImageElem extends TIMElem {
    private String path = "";

    public void setPath(String path) {
        this.path = path;
    }

    /** How it is sent (0 the original, 1 and 2 compressed): this stand-in sends every picture as its file. */
    public void setLevel(int level) {
    }

    public String getPath() {
        return path;
    }

    /** The picture in each size (thumb, original); both are the file at the path, with its pixel size. */
    public ArrayList<TIMImage> getImageList() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ArrayList<TIMImage> images = new ArrayList<>();
        // Thumb and Original only, both the local file; the SDK also gives Large.
        for (TIMImageType type : TIMImageType.values()) {
            images.add(new TIMImage(type, path, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)));
        }
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
