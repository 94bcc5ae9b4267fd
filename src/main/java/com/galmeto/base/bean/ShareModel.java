/*
 * Serializable wrapper for one flag, yaMedals, which defaults to false; when unset, toString
 * prints ShareModel{yaMedals=false}.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class ShareModel implements Serializable {

    /**
     * yaMedals : false
     */

    private boolean yaMedals;

    @Override
    public String toString() {
        return "ShareModel{" +
                "yaMedals=" + yaMedals +
                '}';
    }

    public boolean isYaMedals() {
        return yaMedals;
    }

    public void setYaMedals(boolean yaMedals) {
        this.yaMedals = yaMedals;
    }
}
