package com.galmeto.base.bean;

/**
 * 三国押宝 押注(q102/newsgchipin)
 */
public class BetBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SanguoBean.ChipBean chip;
        private String remain; //剩余金币
        private String camp; //押注的阵营

        public SanguoBean.ChipBean getChip() {
            return chip;
        }

        public String getRemain() {
            return remain;
        }

        public void setCamp(String camp) {
            this.camp = camp;
        }
    }
}
