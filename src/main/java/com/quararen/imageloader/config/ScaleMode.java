/*
 * Three scale modes that GlideLoader turns into Glide fit or crop calls.
 */
package com.quararen.imageloader.config;

public enum ScaleMode {
    CENTER_CROP(1),
    CENTER_INSIDE(2),
    FIT_CENTER(3);


    ScaleMode(int fitCenter) {
        code = fitCenter;
    }

    int code;
}
