package com.quararen.nexus;

/**
 * 数据变化监听
 */
public interface DataSetChangedListener<T> {
    /**
     * 当数据发生改变的回调
     * @param key 数据对应的key
     * @param oldData 旧数据
     * @param newData 新数据
     */
    void onDataSetChanged(NexusKey key, T oldData, T newData);
}
