/*
 * Marks API methods for cached fetching, and CLASS retention keeps it out of runtime reflection,
 * so only build-time tooling can read it.
 */
package com.galmeto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc: 缓存
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoApiWithCache {

    /**
     *
     * 支持变量，会替换kv中的对应 key
     * 支持Object或者基本类型
     * 映射Api方法的入参
     */
    String[] keys() default {};

    /**
     * providerKey has no default, so every use must set it.
     */
    String providerKey();

    /**
     * 默认值
     */
    String[] defaultValues() default {};

    /**
     * 是否过滤通用解析模型，默认过滤
     */
    boolean filterCommonParseModel() default true;


    NetworkFetchStrategy fetchStrategy() default NetworkFetchStrategy.AppFirst;
}
