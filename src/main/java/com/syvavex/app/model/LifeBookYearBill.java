/*
 * A year's bill summary: the totals in info and the monthly rows in list.
 */
package com.syvavex.app.model;

import java.util.List;

public class LifeBookYearBill {
    public LifeBookYearBillInfo info;
    public List<LifeBookYearBillItem> list;

    public LifeBookYearBillInfo getInfo() { return info; }
    public List<LifeBookYearBillItem> getList() { return list; }
}
