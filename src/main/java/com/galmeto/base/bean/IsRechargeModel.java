/*
 * Serializable wrapper around one public boolean, which the getter and setter read and write
 * directly.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class IsRechargeModel implements Serializable {
    public boolean isRecharge;

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }
}
