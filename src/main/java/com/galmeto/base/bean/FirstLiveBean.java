/*
 * Holds one flag that marks whether this is the user's first live broadcast; it defaults to false.
 */
package com.galmeto.base.bean;

public class FirstLiveBean {

    private boolean is_first_live;

    public boolean isIs_first_live() {
        return is_first_live;
    }

    public void setIs_first_live(boolean is_first_live) {
        this.is_first_live = is_first_live;
    }
}
