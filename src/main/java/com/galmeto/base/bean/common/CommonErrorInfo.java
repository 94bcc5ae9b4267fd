/*
 * Generic holder that pairs a typed data value with error text and an error code.
 */
package com.galmeto.base.bean.common;

public class CommonErrorInfo<T> {
    public T data;
    public String errorInfo;
    public String errorCode;
}
