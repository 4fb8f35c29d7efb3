/*
 * A day header's date, weekday text and two totals. Only the totals have setters, so they can
 * change after creation while the date and weekday stay fixed; for example, starting at 0 and
 * setting the outlay after bills of 12.5 and 7.5 gives 20.0.
 */
package com.syvavex.app.model;

/** Local: one day's totals, the sticky header of the bill list. */
public class LifeDayDetail {
    private String cTime;
    private String week;
    private double totalIncome;
    private double totalOutlay;

    public LifeDayDetail(String cTime, String week, double totalIncome, double totalOutlay) {
        this.cTime = cTime;
        this.week = week;
        this.totalIncome = totalIncome;
        this.totalOutlay = totalOutlay;
    }

    public String getcTime() { return cTime; }
    public String getWeek() { return week; }
    public double getTotalIncome() { return totalIncome; }
    public void setTotalIncome(double totalIncome) { this.totalIncome = totalIncome; }
    public double getTotalOutlay() { return totalOutlay; }
    public void setTotalOutlay(double totalOutlay) { this.totalOutlay = totalOutlay; }
}
