/*
 * Serializable holder for a user's coin, shell, cashout and cash balances, plus the count of
 * shells already exchanged, all kept as strings with getters and setters.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class MyCapitalModel implements Serializable{

    /**
     * coin : 15
     * shell : 380
     * cashout : 7000
     * cash : 0
     */

    private String coin;
    /**
     * Every amount is a String, as in the sample values above, so it must be parsed before any
     * arithmetic; fields not set stay null.
     */
    private String shell;
    private String cashout;
    private String cash;

    private String cashOuted;//已兑换成人民币的贝壳数量

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getCashout() {
        return cashout;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }

    public void setCashOuted(String cashOuted) {
        this.cashOuted = cashOuted;
    }
}
