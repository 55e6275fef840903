package com.google.android.material.datepicker;

import java.util.Calendar;

/**
 * Stand-in for Material's month pager adapter: position 0 is the start month, each next position
 * the month after; getPageMonth(position) gives that month.
 */
public class MonthsPagerAdapter {
    public final Calendar start;

    public MonthsPagerAdapter(Calendar start) {
        this.start = start;
    }

    public Calendar getPageMonth(int position) {
        Calendar month = (Calendar) start.clone();
        month.add(Calendar.MONTH, position);
        return month;
    }

    public int position(Calendar month) {
        return (month.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + month.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }
}
