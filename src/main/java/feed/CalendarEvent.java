/*
 * Holds one calendar entry as fields set one at a time and read back; nothing here checks that
 * start comes before end or that the reminder fits.
 */
package feed;

import java.io.Serializable;

/**
 * An event to put in the system calendar. Times are in milliseconds; alarmTime is the reminder, in
 * minutes before the start.
 */
public class CalendarEvent implements Serializable {

    private String title;
    private String desc;
    private String address;
    private long startTime;
    private long endTime;
    /**
     * Kept as text; nothing here applies it to startTime or endTime.
     */
    private String timezone;
    /**
     * Unlike the two times this counts minutes: 15 means 15 × 60 000 = 900 000 ms before
     * startTime.
     */
    private int alarmTime;
    /**
     * A separate flag from alarmTime; setting one leaves the other as it was.
     */
    private boolean alarm;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
