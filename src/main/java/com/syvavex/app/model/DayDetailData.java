package com.syvavex.app.model;

import java.util.List;

/** A day's due repayment rows and their total. */
public class DayDetailData {
    public String total;
    public List<PlatformLogProduct> list;

    public String getTotal() { return total; }
    public List<PlatformLogProduct> getList() { return list; }
}
