package com.syvavex.app.model;

/** The rebate home's banner. */
public class RebateTopMsg {
    public String title;
    public String img;
    public String link;
    public String totalFanli;

    public RebateTopMsg() {
    }

    public String getTitle() { return title; }
    public String getImg() { return img; }
    public String getLink() { return link; }
    public String getTotalFanli() { return totalFanli; }
}
