/*
 * One investment record as parsed from the API, also reused as an entry of the grouped list. The
 * no-argument constructor serves parsing. The list constructors set only list, flag and, for a
 * group, groupLabel, leaving every record field at null or zero. flag stays 0 after the
 * no-argument constructor unless something sets it, which separates records from the list entries.
 */
package com.syvavex.app.model;

import java.util.List;

/**
 * An investment record. The list constructors make the local list entries of the grouped view:
 * flag 1 is the single wlist block, flag 2 one plist group under its label.
 */
public class PlatformLogData {
    public String id;
    public String pId;
    public String name;
    public String pName;
    public String amount;
    /**
     * percent, mExpense and fanliAmount arrive as numbers, while the other amounts stay strings as
     * sent and must be parsed before any arithmetic.
     */
    public double percent;
    public int termType;
    public String term;
    public String stime;
    public int wayType;
    public double mExpense;
    public String rCash;
    public String dCash;
    public String collectAmount;
    public String collectInterest;
    public String getAmount;
    public String surplusAmount;
    public double fanliAmount;
    public int isActive;
    public int isFanli;
    public int status;
    public String rtime;
    public String desc;
    public String url;
    /**
     * Filled either by parsing or by a list constructor, which stores the given list itself rather
     * than a copy.
     */
    public List<PlatformLogProduct> list;
    public String groupLabel;
    public int flag;

    public PlatformLogData() {
    }

    public PlatformLogData(List<PlatformLogProduct> list, int flag) {
        this.list = list;
        this.flag = flag;
    }

    public PlatformLogData(List<PlatformLogProduct> list, String groupLabel, int flag) {
        // Chains to the two-argument constructor so list and flag are set the same way, then adds
        // the group's label.
        this(list, flag);
        this.groupLabel = groupLabel;
    }

    public String getId() { return id; }
    public String getPId() { return pId; }
    public String getName() { return name; }
    public String getPName() { return pName; }
    public String getAmount() { return amount; }
    public double getPercent() { return percent; }
    public int getTermType() { return termType; }
    public String getTerm() { return term; }
    public String getStime() { return stime; }
    public int getWayType() { return wayType; }
    public double getMExpense() { return mExpense; }
    public String getRCash() { return rCash; }
    public String getDCash() { return dCash; }
    public String getCollectAmount() { return collectAmount; }
    public String getCollectInterest() { return collectInterest; }
    public String getGetAmount() { return getAmount; }
    public String getSurplusAmount() { return surplusAmount; }
    public double getFanliAmount() { return fanliAmount; }
    public int getIsActive() { return isActive; }
    public int getIsFanli() { return isFanli; }
    public int getStatus() { return status; }
    public String getRtime() { return rtime; }
    public String getDesc() { return desc; }
    public String getUrl() { return url; }
    public List<PlatformLogProduct> getList() { return list; }
    public String getGroupLabel() { return groupLabel; }
    public int getFlag() { return flag; }
}
