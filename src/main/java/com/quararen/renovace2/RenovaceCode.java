package com.quararen.renovace2;

/**
 * 返回码
 */
public class RenovaceCode {

    /**
     * 请求成功
     */
    public static final int SUCCESS = 200;

    /**
     * json 解析失败
     */
    public static final int PARSE_ERROR = -1001;

    /**
     * RenovaceBean 判断成功所用的 code，可由应用修改
     */
    public static int successCode = SUCCESS;
}
