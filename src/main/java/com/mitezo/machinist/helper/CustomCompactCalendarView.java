package com.mitezo.machinist.helper;

import android.content.Context;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.util.Calendar;
import java.util.Date;

/**
 * The events calendar with today as its earliest date.
 */
public class CustomCompactCalendarView extends CompactCalendarView {

    public CustomCompactCalendarView(Context context) {
        super(context);
    }

    /**
     * Starts the calendar at the beginning of today and returns that date.
     */
    public Date setMinDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date minDate = calendar.getTime();
        setCurrentDate(minDate);
        return minDate;
    }
}
