/*
 * Serializable state of one room red packet: a flag, an end timestamp string, a type code and an
 * opened flag; both codes default to 0.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class RedpacketModel implements Serializable{

    public String flag;
    public String endTS;

    public int type = 0;//直播间红包：0，8我手气最佳：1 收到红包：2 抢完了 ：3 单人领取：4
    public int isOpen = 0;//是否已拆：1 ，否：0，默认否

    @Override
    public String toString() {
        return "RedpacketModel{" +
                "flag='" + flag + '\'' +
                ", endTS='" + endTS + '\'' +
                ", type=" + type +
                ", isOpen=" + isOpen +
                '}';
    }
}
