package unnamed;

import android.view.View;

public final class PreviousMonthClickListener implements View.OnClickListener {
    public final com.google.android.material.datepicker.b calendarView;
    public final com.google.android.material.datepicker.g adapter;

    public PreviousMonthClickListener(com.google.android.material.datepicker.b calendarView, com.google.android.material.datepicker.g adapter) {
        this.calendarView = calendarView;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Steps one back from the value the view reports. At 0 this gives -1 and the click is
        // ignored.
        int position = this.calendarView.h0().T0() - 1;
        if (position >= 0) {
            this.calendarView.j0(this.adapter.h(position));
        }

    }
}
