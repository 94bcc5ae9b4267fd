/*
 * Maps a JSON switch value onto one boolean field.
 */
package com.galmeto.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 关于开关的数据解析
 */
public class Switch {



    /**
     * Gson is told to use the JSON key switch, because switch is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("switch")
    private boolean switchs; // 就是nd=1（true） 还是nd=0（false）

    public boolean isSwitchs() {
        return switchs;
    }

    public void setSwitchs(boolean aSwitch) {
        this.switchs = aSwitch;
    }
}
