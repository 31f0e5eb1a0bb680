package com.mb.library.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

import feed.CalendarEvent;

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

    /**
     * Puts the event into the first calendar, with a reminder alarmTime minutes ahead when alarm
     * is set. An event without an end lasts an hour. False when there is no calendar or it may not
     * be written.
     */
    public static boolean addEvent(Context context, CalendarEvent event) {
        int calendarId = getCalendarId(context);
        if (calendarId < 0 || event == null) {
            return false;
        }
        long start = event.getStartTime();
        long end = event.getEndTime() > start ? event.getEndTime() : start + 60 * 60 * 1000L;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDesc());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getAddress());
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.EVENT_TIMEZONE,
                TextUtils.isEmpty(event.getTimezone()) ? TimeZone.getDefault().getID() : event.getTimezone());
        values.put(CalendarContract.Events.HAS_ALARM, event.isAlarm() ? 1 : 0);
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            if (event.isAlarm()) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                reminder.put(CalendarContract.Reminders.MINUTES, event.getAlarmTime());
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            return true;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
