/*
 * One date in the month's calendar that has due rows, kept as text.
 */
package com.syvavex.app.model;

public class DayTag {
    /** yyyy-MM-dd */
    public String days;

    public String getDays() { return days; }
}
