/*
 * Holds one repayment row of an investment as public fields with getters; amount and rtime stay
 * strings. Only status has a setter, so a screen can move a row from due to done without
 * rebuilding it.
 */
package com.syvavex.app.model;

/** One repayment row of an investment: status 0 due, 1 done. */
public class PlatformLogProduct {
    public String id;
    public String investId;
    public String pName;
    public String name;
    public int period;
    public String amount;
    public String rtime;
    public int status;

    public String getId() { return id; }
    public String getInvestId() { return investId; }
    public String getPName() { return pName; }
    public String getName() { return name; }
    public int getPeriod() { return period; }
    public String getAmount() { return amount; }
    public String getRtime() { return rtime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
