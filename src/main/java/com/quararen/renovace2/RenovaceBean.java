package com.quararen.renovace2;

/**
 * 接口返回数据的基础结构：{"code":200,"message":"...","data":{...}}
 */
public class RenovaceBean<T> {

    private int code;
    private String message;
    private T data;
    private String extra;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSuccess() {
        return code == RenovaceCode.successCode;
    }
}
