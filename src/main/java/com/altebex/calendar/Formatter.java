package com.altebex.calendar;

import android.support.annotation.NonNull;

import org.joda.time.LocalDate;

/**
 * Supplies calendar header and day-name text; every date passed in is a non-null Joda LocalDate.
 */
public interface Formatter {

    /**
     * Creates header text for the given dates
     */
    String getHeaderText(int columns, @NonNull LocalDate firstVisibleDate, @NonNull LocalDate lastVisibleDate, @NonNull LocalDate selectedDate);

    /**
     * Returns the day name for the given date
     */
    String getDayName(@NonNull LocalDate date);
}
