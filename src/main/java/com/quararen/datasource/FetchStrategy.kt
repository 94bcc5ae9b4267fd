package com.quararen.datasource

enum class FetchStrategy {
    /**
     * 加载本地数据
     */
    OnlyCache,

    /**
     *只加载远端数据，为默认加载策略
     */
    OnlyRemote,

    /**
     * 本地数据优先加载，远端数据作为补充
     * 自动缓存到本地
     */
    CacheFirst,

    /**
     * 加载本地、远端数据，两部分数据自动拼接处理
     * 远端数据自动缓存到本地
     */
    Both,

    /**
     * 本地数据可用时只加载本地
     * 否则同 Both
     */
    AppFirst
}
