package com.syvavex.app.model;

import java.util.List;

/** The days of a month that have due repayment rows. */
public class CalendarTagData {
    public List<DayTag> list;

    public List<DayTag> getList() { return list; }
}
