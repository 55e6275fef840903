package com.google.android.material.datepicker;

import java.util.Calendar;

/**
 * Stand-in for Material's calendar view (named b there): j0(month) shows a month, and h0() its
 * month list's layout, whose T0() is the adapter position of the month shown.
 */
public class b {
    public final g adapter;
    public Calendar month;

    public b(g adapter, Calendar month) {
        this.adapter = adapter;
        this.month = month;
    }

    public Layout h0() {
        return new Layout();
    }

    public void j0(Calendar month) {
        this.month = month;
    }

    public final class Layout {
        public int T0() {
            return adapter.position(month);
        }
    }
}
