package com.galmeto.danmaku.model;

/**
 * 顶部通知：type 1 大礼物，2 幸运礼物中奖，4 火拼三国，6 天赏
 */
public class TopNotifyBean {
    private CharSequence msg;
    private int type;

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
