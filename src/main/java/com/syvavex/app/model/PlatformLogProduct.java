package com.syvavex.app.model;

/** One repayment row of an investment: status 0 due, 1 done. */
public class PlatformLogProduct {
    public String id;
    public String investId;
    public String pName;
    public String name;
    public int period;
    public String amount;
    public String capital;
    public String interest;
    public String rtime;
    public int status;

    public PlatformLogProduct() {
    }

    public String getId() { return id; }
    public String getInvestId() { return investId; }
    public String getPName() { return pName; }
    public String getName() { return name; }
    public int getPeriod() { return period; }
    public String getAmount() { return amount; }
    public String getCapital() { return capital; }
    public String getInterest() { return interest; }
    public String getRtime() { return rtime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
