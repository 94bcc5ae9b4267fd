package com.galmeto.base.bean;

/**
 * 官方公告未读数(q100/newsysmsg)
 */
public class UnreadMsgBean {

    private int data; //未读数

    public int getData() {
        return data;
    }
}
