package com.galmeto.base.bean;

/**
 * 天赏中奖消息(normal_tsBingo)
 */
public class TsRewardBean {

    private int uid;
    private String username;
    private String tsName; //天赏名称
    private String coin; //获得金币
    private String remain; //剩余金币

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getTsName() {
        return tsName;
    }

    public String getCoin() {
        return coin;
    }

    public String getRemain() {
        return remain;
    }
}
