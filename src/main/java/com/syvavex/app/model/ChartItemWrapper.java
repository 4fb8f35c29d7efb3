package com.syvavex.app.model;

import java.io.Serializable;
import java.util.List;

/** One tab set (week, month or year) and the index of the current period's tab. */
public class ChartItemWrapper implements Serializable {
    private int targetIndex;
    private List<ChartItem> chartItems;

    public ChartItemWrapper(int targetIndex, List<ChartItem> chartItems) {
        this.targetIndex = targetIndex;
        this.chartItems = chartItems;
    }

    public int getTargetIndex() { return targetIndex; }
    public List<ChartItem> getChartItems() { return chartItems; }
}
