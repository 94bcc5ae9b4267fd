package com.galmeto.base.bean;

/**
 * 三国押宝 领取奖励(q102/newsgshowgain)
 */
public class RewordBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CoinBean gain; //获得
        private CoinBean remain; //剩余

        public CoinBean getGain() {
            return gain;
        }

        public CoinBean getRemain() {
            return remain;
        }

        public static class CoinBean {
            private String coin;

            public String getCoin() {
                return coin;
            }
        }
    }
}
