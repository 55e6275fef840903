package com.google.android.material.datepicker;

import java.util.Calendar;

/**
 * Stand-in for Material's calendar view: setCurrentMonth(month) shows a month, and
 * getLayoutManager() its month list's layout manager, whose findLastVisibleItemPosition() is the
 * adapter position of the month shown.
 */
public class MaterialCalendar {
    public final MonthsPagerAdapter adapter;
    public Calendar month;

    public MaterialCalendar(MonthsPagerAdapter adapter, Calendar month) {
        this.adapter = adapter;
        this.month = month;
    }

    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager();
    }

    public void setCurrentMonth(Calendar month) {
        this.month = month;
    }

    public final class LinearLayoutManager {
        public int findLastVisibleItemPosition() {
            return adapter.position(month);
        }
    }
}
