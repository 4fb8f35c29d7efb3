package com.syvavex.app.model;

/** A month's totals; min/max are the first and last bill times in seconds. */
public class LifeBookMonthPreviewInfo {
    public long minTime;
    public long maxTime;
    public double total_pay;
    public double total_income;
    public double budget;

    public long getMinTime() { return minTime; }
    public long getMaxTime() { return maxTime; }
    public double getTotal_pay() { return total_pay; }
    public double getTotal_income() { return total_income; }
    public double getBudget() { return budget; }
    public void setBudget(double budget) { this.budget = budget; }
}
