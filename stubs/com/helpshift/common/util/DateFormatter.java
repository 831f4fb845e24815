// Stand-in for the support SDK's core (its date format for message times), which no registry
// serves: a UTC time to the millisecond, the time a formatted text stands for, the time now in
// both forms (a new message's local id and its time), and a format of dates in a language.
package com.helpshift.common.util;

import com.helpshift.common.download.Platform;
import com.helpshift.util.IdPair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static long getTimestamp(String text) {
        try {
            return dateFormat.parse(text).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    /** A format of dates for people, in their language. */
    public static SimpleDateFormat of(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    /** Now, as its formatted text and its time in milliseconds. */
    public static IdPair<String, Long> getCurrentTime(Platform platform) {
        long now = System.currentTimeMillis();
        synchronized (dateFormat) {
            return new IdPair<>(dateFormat.format(now), now);
        }
    }
}
