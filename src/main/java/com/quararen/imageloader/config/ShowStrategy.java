/*
 * Display strategies that GlideLoader.applyScaleMode turns into Glide crop or fit calls.
 */
package com.quararen.imageloader.config;

public enum ShowStrategy {
    FIT_CENTER, CENTER_INSIDE, CENTER_CROP, CIRCLE_CROP
}
