/*
 * Both values stay strings; RebateFragment wraps totalFanli in its banner sentence.
 */
package com.syvavex.app.model;

/** The rebate home's banner. */
public class RebateTopMsg {
    public String title;
    public String totalFanli;

    public String getTitle() { return title; }
    public String getTotalFanli() { return totalFanli; }
}
