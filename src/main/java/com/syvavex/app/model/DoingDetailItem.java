package com.syvavex.app.model;

/** One offer of a rebate activity: invest amount for term, rebate paid. */
public class DoingDetailItem {
    public String title;
    public String amount;
    public String term;
    public String fanli;

    public String getTitle() { return title; }
    public String getAmount() { return amount; }
    public String getTerm() { return term; }
    public String getFanli() { return fanli; }
}
