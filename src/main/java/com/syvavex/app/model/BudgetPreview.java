/*
 * A month's budget, spending and balance as doubles; balance is stored as sent, not worked out
 * here from budget and pay.
 */
package com.syvavex.app.model;

public class BudgetPreview {
    public double budget;
    public double pay;
    public double balance;

    public double getBudget() { return budget; }
    public double getPay() { return pay; }
    public double getBalance() { return balance; }
}
