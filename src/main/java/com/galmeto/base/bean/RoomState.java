/*
 * Holds three room display settings: a boolean isNewAdorable and two string flags, showGrowfund
 * and showNewAdorable, with sample values 1 and 0.
 */
package com.galmeto.base.bean;

public class RoomState {

    /**
     * isNewAdorable : true
     * showGrowfund : 1
     * showNewAdorable : 0
     */

    private boolean isNewAdorable;
    /**
     * Both show flags are Strings such as 1 or 0, not booleans, so checking one means comparing
     * text, not testing a boolean.
     */
    private String showGrowfund;
    private String showNewAdorable;

    public boolean isIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(boolean isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }
}
