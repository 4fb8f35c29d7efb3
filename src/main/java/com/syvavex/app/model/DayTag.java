package com.syvavex.app.model;

public class DayTag {
    /** yyyy-MM-dd */
    public String days;
    public int count;

    public DayTag() {
    }

    public String getDays() { return days; }
    public int getCount() { return count; }
}
