/*
 * One month's row of the year bill: the month number as text, plus the same three amounts the year
 * totals hold.
 */
package com.syvavex.app.model;

public class LifeBookYearBillItem {
    /** The month number, e.g. "3". */
    public String month;
    public double get_amount;
    public double pay_amount;
    public double balance;

    public String getMonth() { return month; }
    public double getGet_amount() { return get_amount; }
    public double getPay_amount() { return pay_amount; }
    public double getBalance() { return balance; }
}
