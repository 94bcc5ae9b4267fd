package com.galmeto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性参见 {@link com.galmeto.annotation.SpCache}
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoApi {

    /**
     *
     * 支持变量，会替换kv中的对应 key
     * 支持Object或者基本类型
     * 映射Api方法的入参
     *
     *            // 模糊分页
     *             @AutoApi(
     *             keys = {"pageIndex"},
     *             defaultValues = {"1"}
     *             )
     *             Single<PageListModel<LiveLevelRanking>> queryRankingList(int pageIndex);
     *
     *
     *        或者
     *
     *             @AutoApi
     *             Single<OSSModel> getOss(OSSModel ossModel);
     *
     */
    String[] keys() default {};

    /**
     * 默认值
     */
    String[] defaultValues() default {};

    /**
     * 是否过滤通用解析模型，默认过滤
     */
    boolean filterCommonParseModel() default true;
}
