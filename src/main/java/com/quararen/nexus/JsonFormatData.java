/*
 * Reads JSON stored under a NexusKey and writes data, reporting success.
 */
package com.quararen.nexus;

import com.google.gson.JsonElement;

/**
 * 格式化数据
 */
interface JsonFormatData {
    JsonElement read(NexusKey key);

    boolean write(NexusKey key, Object data);
}
