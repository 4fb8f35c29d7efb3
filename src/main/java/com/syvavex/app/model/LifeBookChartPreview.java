package com.syvavex.app.model;

import java.util.List;

/**
 * One chart period: amounts per day (or month for years), the average, the data's min/max bill
 * time in seconds, the period total and the per-category ranking.
 */
public class LifeBookChartPreview {
    public long minTime;
    public long maxTime;
    public double avg;
    public double total;
    public List<LifeBookChartDay> day_list;
    public List<LifeBookChartTag> tag_list;
    /** Local: the week/month/year tab sets built by the presenter. */
    private List<ChartItemWrapper> chartItems;

    public long getMinTime() { return minTime; }
    public long getMaxTime() { return maxTime; }
    public double getAvg() { return avg; }
    public double getTotal() { return total; }
    public List<LifeBookChartDay> getDay_list() { return day_list; }
    public void setDay_list(List<LifeBookChartDay> day_list) { this.day_list = day_list; }
    public List<LifeBookChartTag> getTag_list() { return tag_list; }
    public List<ChartItemWrapper> getChartItems() { return chartItems; }
    public void setChartItems(List<ChartItemWrapper> chartItems) { this.chartItems = chartItems; }
}
