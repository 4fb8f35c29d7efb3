/*
 * The user's totalCash, totalFanli and totalInvest, kept as strings exactly as sent.
 */
package com.syvavex.app.model;

public class MineInfo {
    public String totalCash;
    public String totalFanli;
    public String totalInvest;

    public String getTotalCash() { return totalCash; }
    public String getTotalFanli() { return totalFanli; }
    public String getTotalInvest() { return totalInvest; }
}
