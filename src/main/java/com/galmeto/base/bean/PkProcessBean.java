package com.galmeto.base.bean;

/**
 * PK过程消息(normal_pkprocess)
 */
public class PkProcessBean {

    private PKValueBean data;

    public PKValueBean getData() {
        return data;
    }
}
