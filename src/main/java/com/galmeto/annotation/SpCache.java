package com.galmeto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Api方法上的缓存注解
 */


@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SpCache {

    /**
     *
     * 支持变量，会替换kv中的对应 key
     * 支持Object或者基本类型
     * 映射Api方法的入参
     *
     *            // 模糊分页
     *             @SpCache(
     *             keys = {"pageIndex"},
     *             defaultValues = {"1"}
     *             )
     *             Single<PageListModel<LiveLevelRanking>> queryRankingList(int pageIndex);
     *
     *              或者
     *
     *             @SpCache
     *             Single<OSSModel> getOss(OSSModel ossModel);
     *
     */
    String[] keys() default {};

    /**
     * 默认值
     */
    String[] defaultValues() default {};


    /**
     * 判断缓存多久后重新Api请求（毫秒）
     */

    int cacheTime() default 3 * 60 * 60 * 1000;

    NetworkFetchStrategy fetchStrategy() default NetworkFetchStrategy.OnlyRemote;

}
