/*
 * Click handler that moves a calendar to the month before the last visible page. The last visible
 * adapter position minus one is looked up in the months adapter, so a last position of 5 selects
 * page 4. At position 0 the result is -1 and nothing changes.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.MonthsPagerAdapter;

public final class PreviousMonthClickListener implements View.OnClickListener {
    public final MaterialCalendar calendarView;
    public final MonthsPagerAdapter adapter;

    public PreviousMonthClickListener(MaterialCalendar calendarView, MonthsPagerAdapter adapter) {
        this.calendarView = calendarView;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = this.calendarView.getLayoutManager().findLastVisibleItemPosition() - 1;
        if (position >= 0) {
            this.calendarView.setCurrentMonth(this.adapter.getPageMonth(position));
        }

    }
}
