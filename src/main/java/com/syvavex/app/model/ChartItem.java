package com.syvavex.app.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A chart request / tab: p periods before now, timeType 1 week, 2 month, 3 year, type 1 outlay,
 * 2 income. A null startDate marks the first request, which builds the tabs.
 */
public class ChartItem implements Serializable {
    private Date startDate;
    private String tabTitle;
    private int p;
    private int timeType;
    private int type;

    public ChartItem(Date startDate, String tabTitle, int p, int timeType, int type) {
        this.startDate = startDate;
        this.tabTitle = tabTitle;
        this.p = p;
        this.timeType = timeType;
        this.type = type;
    }

    public ChartItem(int p, int timeType, int type) {
        this(null, null, p, timeType, type);
    }

    public Date getStartDate() { return startDate; }
    public String getTabTitle() { return tabTitle; }
    public int getP() { return p; }
    public int getTimeType() { return timeType; }
    public int getType() { return type; }
}
