package com.syvavex.app.model;

/** A rebate of a joined activity: status 0 doing, 1 withdrawable, 2 withdrawing, 3 paid. */
public class RebateLog {
    public String pName;
    public String amount;
    public String fanli;
    public String ctime;
    public int status;
    public String desc;

    public String getPName() { return pName; }
    public String getAmount() { return amount; }
    public String getFanli() { return fanli; }
    public String getCtime() { return ctime; }
    public int getStatus() { return status; }
    public String getDesc() { return desc; }
}
