package com.galmeto.base.bean;

/**
 * 喇叭/传送门的价格与免费次数(q100/allprice, q100/useprop)
 */
public class UsepropConfigModel {

    private String barrage; //喇叭价格
    private String transfer; //传送门价格
    private FreeTimesBean freeTimes;

    public String getBarrage() {
        return barrage;
    }

    public String getTransfer() {
        return transfer;
    }

    public FreeTimesBean getFreeTimes() {
        return freeTimes;
    }

    /**
     * 贵族免费次数
     */
    public static class FreeTimesBean {
        private String barrage;
        private String transfer;

        public String getBarrage() {
            return barrage;
        }

        public String getTransfer() {
            return transfer;
        }
    }
}
