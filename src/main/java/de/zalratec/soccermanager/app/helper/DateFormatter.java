package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class to get the date formatter determined by the configuration of the device
 */
public class DateFormatter {

    /**
     * Get the formatter for the default pattern (dd. MMM yyyy)
     *
     * @param context context of the application
     * @return DateTimeFormatter with specified default pattern
     */
    public static DateTimeFormatter getDefaultTimeFormatter(Context context) {
        // The day-month-year order is fixed for every locale. Only the month abbreviation follows
        // the device locale. The context argument is not used.
        return DateTimeFormat.forPattern("dd. MMM yyyy").withLocale(Locale.getDefault());
    }
}
