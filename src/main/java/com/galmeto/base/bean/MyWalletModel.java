/*
 * Holds the remaining balance of each wallet currency, namely coins, shells, silver and diamonds,
 * as strings with getters and setters.
 */
package com.galmeto.base.bean;

public class MyWalletModel {

    /**
     * coin_remain : 1
     * shell_remain : 20
     * silver_remain : 20 白银货币
     * diamond_remain : 20 钻石
     */

    private String coin_remain;
    /**
     * Amounts are Strings, like 1 or 20 in the sample above, so numeric use needs parsing; unset
     * fields stay null.
     */
    private String shell_remain;
    private String silver_remain;
    private String diamond_remain;

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public String getShell_remain() {
        return shell_remain;
    }

    public void setShell_remain(String shell_remain) {
        this.shell_remain = shell_remain;
    }

    public String getSilver_remain() {
        return silver_remain;
    }

    public void setSilver_remain(String silver_remain) {
        this.silver_remain = silver_remain;
    }

    public String getDiamond_remain() {
        return diamond_remain;
    }

    public void setDiamond_remain(String diamond_remain) {
        this.diamond_remain = diamond_remain;
    }
}
