/*
 * Carries two remaining balances, coin and silver, as strings; the accessors store and return them
 * as given, with no parsing or checks.
 */
package com.galmeto.base.bean;

public class CoinBean {
    private String coin_ramin;
    private String silver_ramin;

    public String getCoin_ramin() {
        return coin_ramin;
    }

    public void setCoin_ramin(String coin_ramin) {
        this.coin_ramin = coin_ramin;
    }

    public String getSilver_ramin() {
        return silver_ramin;
    }

    public void setSilver_ramin(String silver_ramin) {
        this.silver_ramin = silver_ramin;
    }
}
