/*
 * Parses timestamps made of a date, 'T', a time and a signed hour:minute offset, and formats epoch
 * millis as text. The parsers split on 'T', '-', ':' and '+' by hand: malformed input mostly
 * yields an empty string or false, but a date part without three numeric fields throws.
 * isTodayDate and isCurrentHour compare against the device's default time zone, while
 * getWeekdayName builds its calendar in the string's own offset.
 */
package com.solderio.vweather.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil {

    private final static String TAG = "DateUtil";
    private final static boolean DEBUG = false;

    /**
     * Ordered to match Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    static final String[] WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * Millisecond spans: 60 × 1000 for a minute, 60 minutes for an hour, 24 hours for a day.
     */
    public static final long MINUTE_IN_MILLIS = 60000;
    public static final long HOUR_IN_MILLIS = 3600000;
    public static final long DAY_IN_MILLIS = 86400000;

    public static String extractHourMinute(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        // expected format: yyyy-MM-ddTHH:mm:ss+hh:mm

        if (date.contains("T")) {
            // Takes the text after 'T' and keeps its first two colon-separated fields, e.g.
            // 'T14:05:00+08:00' gives '14:05'; more than one 'T' or no colon gives an empty
            // string.
            String t[] = date.split("T");
            if (t.length == 2 && t[1].contains(":")) {
                String hour[] = t[1].split(":");
                if (hour.length >= 2) {
                    return hour[0] + ":" + hour[1];
                }
            }
        }
        return "";
    }


    /**
     * Checks whether the given timestamp falls on the current date.
     *
     * @param date timestamp such as yyyy-MM-ddTHH:mm:ss+hh:mm
     * @return is today or not
     */
    public static boolean isTodayDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }

        // expected format: yyyy-MM-ddTHH:mm:ss+hh:mm
        if (!date.contains("+")) {
            // Timestamps with a negative offset contain no '+' and always return false here.
            return false;
        }
        // Only the part before '+' is used; the offset is discarded, so the written date is
        // compared with the device's local date.
        String timeZonesAndTimeZoneOffset[] = date.split("\\+");
        if (timeZonesAndTimeZoneOffset.length != 2) {
            return false;
        }

        String timesWithZone = timeZonesAndTimeZoneOffset[0];
        if (timesWithZone.contains("T")) {
            String dateTime[] = timesWithZone.split("T");
            if (dateTime.length != 2) {
                return false;
            }
            String yearStr[] = dateTime[0].split("-");
            // A non-numeric field throws NumberFormatException, and fewer than three
            // dash-separated fields throw ArrayIndexOutOfBoundsException.
            int year = Integer.valueOf(yearStr[0]);
            int month = Integer.valueOf(yearStr[1]);
            int day = Integer.valueOf(yearStr[2]);

            Calendar currentTime = Calendar.getInstance();

            int currentYear = currentTime.get(Calendar.YEAR);
            int currentMonth = currentTime.get(Calendar.MONTH) + 1; //Calendar.MONTH base 0
            int currentDay = currentTime.get(Calendar.DATE);

            if (year == currentYear && month == currentMonth && currentDay == day) {
                return true;
            }
        }
        return false;
    }


    public static String getWeekdayName(String time) {

        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // expected format: yyyy-MM-ddTHH:mm:ss+hh:mm
        if (!time.contains("T")) {
            return "";
        }
        String timeStrings[] = time.split("T");
        if (timeStrings.length != 2) {
            return "";
        }
        String yearmonthDay = timeStrings[0];
        String timeAndZone = timeStrings[1];
        if (!yearmonthDay.contains("-")) {
            return "";
        }
        String yearmonthDays[] = yearmonthDay.split("-");
        int year = Integer.valueOf(yearmonthDays[0]);
        int month = Integer.valueOf(yearmonthDays[1]);
        int day = Integer.valueOf(yearmonthDays[2]);
        String timeZoneOffset[] = null;
        String timeZonePrefix = "+";
        // The offset sign picks the split character, e.g. '14:05:00-05:00' splits into '14:05:00'
        // and '05:00' with prefix '-'; a 'Z' suffix matches neither and returns an empty string
        // below.
        if (timeAndZone.contains("+")) {
            timeZoneOffset = timeAndZone.split("\\+");
        } else if (timeAndZone.contains("-")) {
            timeZoneOffset = timeAndZone.split("-");
            timeZonePrefix = "-";

        }

        if (timeZoneOffset == null || timeZoneOffset.length <= 1) {
            return "";
        }
        int week_day_index;

        // Only the offset hours are kept, e.g. '+08:00' becomes 'GMT+8' and '+05:30' becomes
        // 'GMT+5'.
        int offset = Integer.valueOf(timeZoneOffset[1].split(":")[0]);
        String timeZone = "GMT" + timeZonePrefix + offset;


        // The calendar starts at the current instant in that zone and only year, month and day are
        // replaced; the leftover time of day does not change the weekday.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); //MONTH base 0
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // DAY_OF_WEEK runs 1 to 7, so subtracting one indexes WEEKDAYS from Sunday at 0 to
        // Saturday at 6.
        week_day_index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_day_index < 0) {
            week_day_index = 0;
        }
        return WEEKDAYS[week_day_index];
    }

    public static String formatDateTime(long timeInMillis) {
        // Uses the device's default time zone and pads each field below 10 with a zero, e.g. hour
        // 9, minute 5, second 0 gives '09:05:00' after the date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return year + "-" +
                (month < 10 ? "0" + month : month) + "-" +
                (day < 10 ? "0" + day : day) + " " +
                (hour < 10 ? "0" + hour : hour) + ":" +
                (minute < 10 ? "0" + minute : minute) + ":" +
                (second < 10 ? "0" + second : second);
    }

    /**
     * @param date timestamp such as yyyy-MM-ddTHH:mm:ss+hh:mm
     * @return whether current hour
     */
    public static boolean isCurrentHour(String date) {

        if (TextUtils.isEmpty(date)) {
            return false;
        }

        // expected format: yyyy-MM-ddTHH:mm:ss+hh:mm
        if (!date.contains("+")) {
            return false;
        }
        String timeZonesAndTimeZoneOffset[] = date.split("\\+");
        if (timeZonesAndTimeZoneOffset.length != 2) {
            return false;
        }

        String timesWithZone = timeZonesAndTimeZoneOffset[0];
        if (timesWithZone.contains("T")) {
            String dateTime[] = timesWithZone.split("T");
            if (dateTime.length != 2) {
                return false;
            }
            String time = dateTime[1];
            //hour:minute:second
            String times[] = time.split(":");

            String yearStr[] = dateTime[0].split("-");
            int year = Integer.valueOf(yearStr[0]);
            int month = Integer.valueOf(yearStr[1]);
            int day = Integer.valueOf(yearStr[2]);
            int hour = Integer.valueOf(times[0]);

            Calendar currentTime = Calendar.getInstance();

            int currentYear = currentTime.get(Calendar.YEAR);
            int currentMonth = currentTime.get(Calendar.MONTH) + 1; //Calendar.MONTH base 0
            int currentDay = currentTime.get(Calendar.DATE);
            int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
            // Matches when the local date and hour equal the string's, e.g. a time of '14:…'
            // counts only from 14:00 to 14:59 device time.
            if (year == currentYear && month == currentMonth
                    && currentDay == day && hour == currentHour) {

                return true;

            }
        }

        return false;

    }
}
