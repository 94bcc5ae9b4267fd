package com.quararen.ut.constans;

/**
 * 全局开关
 */
public class Constants {

    /**
     * 库的调试开关（对应库的 BuildConfig.DEBUG，发布包为 false）
     */
    public static boolean DEBUG = false;

    /**
     * 应用是否为可调试包，由 Application 启动时赋值
     */
    public static boolean isDebug = false;

    private Constants() {
    }
}
