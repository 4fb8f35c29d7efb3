/*
 * One point of a chart period; the argument constructor and setCtime let code build or relabel
 * points locally, and avg is stored per point.
 */
package com.syvavex.app.model;

public class LifeBookChartDay {
    /** yyyy-MM-dd, or yyyy-MM in year charts; the bar label once built. */
    public String ctime;
    public double amount;
    public double avg;

    public LifeBookChartDay() {
    }

    public LifeBookChartDay(String ctime, double amount, double avg) {
        this.ctime = ctime;
        this.amount = amount;
        this.avg = avg;
    }

    public String getCtime() { return ctime; }
    public void setCtime(String ctime) { this.ctime = ctime; }
    public double getAmount() { return amount; }
    public double getAvg() { return avg; }
}
