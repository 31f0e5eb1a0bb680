package com.mb.library.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * The system calendar: finds the calendar that events go into.
 */
public class CalendarUtils {

    /**
     * The id of the first calendar account on the device, or -1 when there is none or the
     * calendar may not be read.
     */
    public static int getCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return -1;
        }
        return -1;
    }

    public static int getCalendarAccountId(Context context) {
        return getCalendarId(context);
    }
}
