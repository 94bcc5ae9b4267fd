/*
 * Three memory levels, each holding a size multiplier; GlideLoader maps them by name onto Glide's
 * categories.
 */
package com.quararen.imageloader.config;

public enum MemoryCategory {
    LOW(0.5f), NORMAL(1f), HIGH(1.5f);

    private float multiplier;

    MemoryCategory(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
