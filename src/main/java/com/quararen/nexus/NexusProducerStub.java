package com.quararen.nexus;

import java.lang.reflect.Type;

/**
 * 按需生产数据的端：读取其 key 下的数据时，数据流先询问 {@link #produce(NexusKey)}，
 * 有产出时以产出的数据作为根数据读取，否则读取已存储的数据。子类覆写 produce 提供数据。
 */
public class NexusProducerStub<T> extends NexusStub<T> {

    public NexusProducerStub(Type type, NexusKey key) {
        super(type, key, null, null);
    }

    /**
     * @param key 正在读取的 key
     * @return 根数据，不生产时为 null
     */
    protected Object produce(NexusKey key) {
        return null;
    }
}
