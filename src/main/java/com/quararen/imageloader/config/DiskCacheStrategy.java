/*
 * Disk cache choices that GlideLoader maps onto Glide's own disk cache strategies.
 */
package com.quararen.imageloader.config;

public enum DiskCacheStrategy {
    ALL(0), NONE(1), DATA(2), RESOURCE(3), AUTOMATIC(4);

    private int code;

    DiskCacheStrategy(int code) {
        this.code = code;
    }
}
