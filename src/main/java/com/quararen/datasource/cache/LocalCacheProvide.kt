package com.quararen.datasource.cache

/**
 * 本地缓存的提供者（sqlite、文件、SharedPreferences 等），供数据源按读取策略使用。
 */
interface LocalCacheProvide<T> {

    /**
     * 读取本地数据，没有时返回 null
     */
    fun loadFromLocal(): T?

    /**
     * 保存数据到本地
     */
    fun saveToLocal(data: T)

    /**
     * 本地数据是否可用
     */
    fun checkLocalAvailable(): Boolean
}
