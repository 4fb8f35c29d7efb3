/*
 * Year totals of balance, pay_amount and get_amount as sent; balance is not derived here from the
 * other two.
 */
package com.syvavex.app.model;

public class LifeBookYearBillInfo {
    public double balance;
    public double pay_amount;
    public double get_amount;

    public double getBalance() { return balance; }
    public double getPay_amount() { return pay_amount; }
    public double getGet_amount() { return get_amount; }
}
