package com.syvavex.app.model;

import java.util.Calendar;

/** Inclusive counts of the calendar weeks, months and years from one date to another. */
public class DateCompare {
    private int week;
    private int month;
    private int year;

    public static DateCompare comparePrecise(Calendar from, Calendar to) {
        DateCompare c = new DateCompare();
        c.year = to.get(Calendar.YEAR) - from.get(Calendar.YEAR) + 1;
        c.month = (c.year - 1) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH) + 1;
        // Both ends moved to their week's Monday the way the presenter walks the weeks.
        Calendar f = (Calendar) from.clone();
        Calendar t = (Calendar) to.clone();
        f.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        t.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Whole weeks apart, whatever the two times of day are.
        c.week = (int) Math.round((t.getTimeInMillis() - f.getTimeInMillis()) / 604800000.0) + 1;
        return c;
    }

    public int getWeek() { return week; }
    public int getMonth() { return month; }
    public int getYear() { return year; }
}
