package com.syvavex.app.model;

/** A platform with a rebate activity; isAttend 1 once joined. */
public class RebatePlatform {
    public String id;
    public String name;
    public String rate;
    public String desc;
    public int isAttend;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getRate() { return rate; }
    public String getDesc() { return desc; }
    public int getIsAttend() { return isAttend; }
}
