package com.google.android.material.datepicker;

import java.util.Calendar;

/**
 * Stand-in for Material's month pager adapter (named g there): position 0 is the start month, each
 * next position the month after; h(position) gives that month.
 */
public class g {
    public final Calendar start;

    public g(Calendar start) {
        this.start = start;
    }

    public Calendar h(int position) {
        Calendar month = (Calendar) start.clone();
        month.add(Calendar.MONTH, position);
        return month;
    }

    public int position(Calendar month) {
        return (month.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + month.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }
}
