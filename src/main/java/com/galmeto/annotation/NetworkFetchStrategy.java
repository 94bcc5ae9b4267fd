/*
 * Lists the cache strategies; the constructor sets each constant's label to its own name,
 * replacing the field's initial value.
 */
package com.galmeto.annotation;

/**
 * 网络请求的缓存策略
 */
public enum NetworkFetchStrategy {
    OnlyCache("OnlyCache"),
    OnlyRemote("OnlyRemote"),
    CacheFirst("CacheFirst"),
    AppFirst("AppFirst"),
    Both("Both");

    public String label = "OnlyRemote";

    NetworkFetchStrategy(String label) {
        this.label = label;
    }
}
