/*
 * Receives the date picked in a DatePickerDialog and writes it into the activity's date field,
 * formatted for the platform locale.
 */
package com.helpshift.support.conversationform;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.helpshift.common.util.DateFormatter;
import com.helpshift.util.Core;

import java.util.Calendar;
import java.util.Locale;
import com.helpshift.support.activities.ParentActivity;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ParentActivity fragment;

    DateSetListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, the same numbering Calendar uses; the time-of-day
        // fields keep the current time from getInstance.
        calendar.set(year, month, day);
        Locale currentLocale = Core.getPlatform().getLocaleProvider().getLocale();
        // The pattern gives the full weekday name, the full month name, a two-digit day and a
        // four-digit year, with names in the current locale.
        String dateResponse = DateFormatter.of("EEEE, MMMM dd, yyyy", currentLocale).format(calendar.getTime());
        fragment.dateField.setText(dateResponse);
    }
}
