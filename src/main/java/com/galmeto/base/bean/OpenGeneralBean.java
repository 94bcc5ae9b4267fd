/*
 * Wraps one boolean, is_open_general, read through isIs_open_general; it is false until set.
 */
package com.galmeto.base.bean;

public class OpenGeneralBean {

    /**
     * is_open_general : true
     */

    private boolean is_open_general;

    public boolean isIs_open_general() {
        return is_open_general;
    }

    public void setIs_open_general(boolean is_open_general) {
        this.is_open_general = is_open_general;
    }
}
