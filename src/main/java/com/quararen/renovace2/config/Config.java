package com.quararen.renovace2.config;

import retrofit2.Retrofit;

/**
 * Retrofit 配置：build 首次构建，reset 刷新（如根地址变化）
 */
public interface Config {

    void build(Retrofit.Builder builder);

    void reset(Retrofit.Builder builder);
}
