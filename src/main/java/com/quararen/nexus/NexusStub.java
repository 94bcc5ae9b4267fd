package com.quararen.nexus;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * 绑定到某个 {@link NexusKey} 的数据端：创建时接入该 key 根所在的数据流并写入初值，
 * 数据流中的数据变化后回调 {@link DataSetChangedListener}。
 */
public class NexusStub<T> {

    private final Type type;
    private final NexusKey key;
    private final DataSetChangedListener<T> listener;
    private volatile T value;

    NexusStub(Type type, NexusKey key, T value, DataSetChangedListener<T> listener) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.listener = listener;
        NexusDataFlow flow = Nexus.getInstance().bindStub(this);
        if (value != null) {
            flow.write(key, value);
        }
    }

    public NexusKey getKey() {
        return key;
    }

    /**
     * 数据流通知的最新数据
     */
    void onDataChanged(JsonElement element) {
        T newData = (element == null || element.isJsonNull()) ? null : Nexus.gson.<T>fromJson(element, type);
        T oldData = value;
        if (oldData == null ? newData == null : oldData.equals(newData)) {
            return;
        }
        value = newData;
        if (listener != null) {
            listener.onDataSetChanged(key, oldData, newData);
        }
    }
}
