/*
 * Account asset totals as read from the API; the four amounts are kept as strings and isCollect as
 * an int.
 */
package com.syvavex.app.model;

public class AccountAssets {
    /**
     * The amounts stay as text, so they display exactly as sent but must be parsed before any
     * arithmetic.
     */
    public String totalAssets;
    public String capitalCollect;
    public String interestCollect;
    public String totalFanli;
    public int isCollect;

    public String getTotalAssets() { return totalAssets; }
    public String getCapitalCollect() { return capitalCollect; }
    public String getInterestCollect() { return interestCollect; }
    public String getTotalFanli() { return totalFanli; }
    public int getIsCollect() { return isCollect; }
}
