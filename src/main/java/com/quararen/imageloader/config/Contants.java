/*
 * String prefixes for asset, resource and raw image locations, plus a slash separator.
 */
package com.quararen.imageloader.config;

public class Contants {
    public static final String SEPARATOR = "/";
    public static final String ASSET_PREFIX = "file:///android_asset/";
    public static final String RESOURCE_PREFIX = "android.resource://";
    public static final String RAW_PREFIX = "/raw/";
}
