/*
 * Hook that receives a share's extra object and returns a boolean decision.
 */
package com.quararen.share;

public interface UShareInterceptor {
    /**
     * 分享拦截器
     */
    boolean intercept(Object extra);
}
