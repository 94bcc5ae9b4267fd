package com.galmeto.base.bean;

/**
 * PK开始消息(normal_pkstart)
 */
public class PKStartBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long timeout; //PK时长
        private int pk_type;

        public long getTimeout() {
            return timeout;
        }

        public int getPk_type() {
            return pk_type;
        }
    }
}
