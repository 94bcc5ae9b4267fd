package com.quararen.renovace2;

public interface RespCodeInteceptor {

    /**
     * 拦截接口返回数据进行判断和处理
     *
     * @param code 返回code
     * @return 是否拦截（处理掉该请求）
     */
    boolean intercept(int code, String msg);
}
