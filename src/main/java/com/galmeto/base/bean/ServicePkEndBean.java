package com.galmeto.base.bean;

/**
 * PK结束消息(normal_pkfinal)
 */
public class ServicePkEndBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String suid;
        private int type;
        private int is_abnormal;
        private int timeout;

        public String getSuid() {
            return suid;
        }

        public int getType() {
            return type;
        }

        public int getIs_abnormal() {
            return is_abnormal;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}
