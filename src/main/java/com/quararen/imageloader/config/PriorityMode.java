/*
 * Integer priority codes that GlideLoader.applyPriority maps onto Glide priorities.
 */
package com.quararen.imageloader.config;

public interface PriorityMode {
    int LOW = 1;
    int NORMAL = 2;
    int HIGH = 3;
    int IMMEDIATE = 4;
}
