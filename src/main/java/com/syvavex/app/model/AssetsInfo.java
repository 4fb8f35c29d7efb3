/*
 * Headline asset figures kept as strings exactly as sent: totalAssets, createDays and totalFanli.
 */
package com.syvavex.app.model;

public class AssetsInfo {
    public String totalAssets;
    public String createDays;
    public String totalFanli;

    public String getTotalAssets() { return totalAssets; }
    public String getCreateDays() { return createDays; }
    public String getTotalFanli() { return totalFanli; }
}
