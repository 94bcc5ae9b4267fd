/*
 * Serializable result of opening a room red packet: the amount won and the coins left, both as
 * strings.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class RoomRedpackOpenResult implements Serializable {

    /**
     * coin : 10
     * coin_remain : 2240
     */

    public String coin;//红包金额
    public String coin_remain;//剩余金币
}
