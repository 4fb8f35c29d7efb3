/*
 * One category's amount in a chart period's ranking, keyed by tag_id.
 */
package com.syvavex.app.model;

public class LifeBookChartTag {
    public int tag_id;
    public double amount;

    public int getTag_id() { return tag_id; }
    public double getAmount() { return amount; }
}
