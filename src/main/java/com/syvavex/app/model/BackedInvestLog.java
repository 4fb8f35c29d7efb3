/*
 * Plain record of one finished investment, holding values as sent with nothing computed here.
 */
package com.syvavex.app.model;

/** A finished (fully repaid) investment. */
public class BackedInvestLog {
    public String id;
    public String pName;
    public String amount;
    /**
     * percent is the only numeric field; amount and income stay strings as sent.
     */
    public double percent;
    public String income;
    public String stime;
    public String rtime;

    public String getId() { return id; }
    public String getPName() { return pName; }
    public String getAmount() { return amount; }
    public double getPercent() { return percent; }
    public String getIncome() { return income; }
    public String getStime() { return stime; }
    public String getRtime() { return rtime; }
}
