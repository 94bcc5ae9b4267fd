/*
 * Method annotation, kept at runtime so it can be read by reflection, that picks the thread
 * strategies for sending a request and for delivering its result.
 */
package com.quararen.renovace2.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   :订阅线程切换策略
 *      1、subscribeThread:
 *              订阅线程策略，该线程会决定发送网络请求线程，默认：{@link ThreadStrategy#IO}
 *      2、observeThread:
 *              观察线程策略，该策略会决定网络请求结果回调结果所在的线程。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RenovaceThread {
    ThreadStrategy subscribeThread()default ThreadStrategy.IO;
    /**
     * This member has no default, so every use of the annotation must name an observe strategy.
     */
    ThreadStrategy observeThread();
}
