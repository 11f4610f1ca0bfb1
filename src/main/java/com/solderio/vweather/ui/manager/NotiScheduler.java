/*
 * Shows a daily news notification and sets an alarm for the next one. scheduleNotification drops
 * calls made less than 8 seconds after the previous one. It then compares today with the day of
 * the last notification stored in preferences: if none was shown today and it is 8:00 or later, it
 * shows one now and saves the time. Finally it sets a one-shot alarm that starts StartService with
 * the "hotNews" extra at the next 8:00, worked out from the saved time on the device's local
 * calendar.
 */
package com.solderio.vweather.ui.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.solderio.vweather.prefs.SpHelper;
import com.solderio.vweather.ui.receiver.NotiReceiver;
import com.solderio.vweather.ui.service.StartService;

import java.util.Calendar;

public class NotiScheduler {
    private static final Object lock = new Object();
    private static NotiScheduler instance;
    private SpHelper prefs;
    /**
     * Time of the last accepted call, kept only in memory, so the 8-second window starts fresh
     * when the process restarts.
     */
    private long lastRefreshTime = 0;
    private static final String PREFS_NAME = "SP_FILE_NAME_SETTINGS";
    private static final String NEWS_NOTI_TIME_KEY = "KEY_SP_NEWS_NOTI_TIME";

    private NotiScheduler(){

    }

    public static NotiScheduler getInstance(){
        synchronized (lock){
            if (instance == null){
                instance = new NotiScheduler();
            }

            return instance;
        }
    }

    public void scheduleNotification(Context context){
        // ignore repeated calls within 8 seconds
        if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime < 8000)){
            return;
        }

        lastRefreshTime = System.currentTimeMillis();

        // prefs must be set before loadNotiTime is called, because that method returns 0 while
        // prefs is null.
        prefs = SpHelper.getInstance(context, PREFS_NAME);
        long lastNotiTime = loadNotiTime();
        if (shouldNotify(lastNotiTime)){
            sendNotificationNow(context);
        }
        // The time is read again after a possible notification so the alarm uses the fresh
        // timestamp. For example, at 9:00 with the last notice yesterday, a notice goes out, today
        // is saved, and the alarm lands on tomorrow at 8:00.
        scheduleAlarm(context, loadNotiTime());
    }

    private void scheduleAlarm(Context context, long lastNotiTime){
        long nextNotificationTime = nextNotificationTime(lastNotiTime);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, StartService.class);
        intent.putExtra("hotNews", true);
        // The fixed request code 1927 with the same intent gives the same PendingIntent each time,
        // so AlarmManager.set replaces any earlier pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1927,
                intent, PendingIntent.FLAG_ONE_SHOT);

        if (alarmManager == null){
            return;
        }

        // The wall-clock target becomes a delay added to elapsedRealtime, so later clock changes
        // do not move the alarm. A target already in the past sets no alarm.
        long interval = nextNotificationTime - System.currentTimeMillis();
        if (interval > 0){
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);
        }
    }

    private long nextNotificationTime(long lastNotiTime) {
        // With no record, the next notice is tomorrow at 8:00; a day past the month's end rolls
        // into the next month because Calendar is lenient.
        if (lastNotiTime == 0){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            return calendar.getTimeInMillis();
        }

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int today = dayKey(calendar);

        calendar.setTimeInMillis(lastNotiTime);
        int notificationDay = dayKey(calendar);
        Calendar calendar2;

        // No notice has been shown today, so this aims at today's 8:00. That time is still ahead
        // only before 8:00, because at 8:00 or later scheduleNotification would already have sent
        // a notice and saved today.
        if (today > notificationDay){
            calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.HOUR_OF_DAY, 8);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);
            return calendar2.getTimeInMillis();
        }

        // A notice was already shown today, or the stored day is later than today, so this aims at
        // tomorrow's 8:00.
        calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.DAY_OF_MONTH, currentDay + 1);
        calendar2.set(Calendar.HOUR_OF_DAY, 8);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        return calendar2.getTimeInMillis();
    }

    private void sendNotificationNow(Context context) {
        NotiReceiver.showNewsNoti(context);
        saveNotiTime();
    }

    private void saveNotiTime(){
        if (prefs == null){
            return;
        }
        prefs.putLong(NEWS_NOTI_TIME_KEY, System.currentTimeMillis());
    }

    private boolean shouldNotify(long lastNotiTime){
        Calendar calendar = Calendar.getInstance();
        int currentDay = dayKey(calendar);
        int currentHour24 = calendar.get(Calendar.HOUR_OF_DAY);
        // 先拿到存储的最后一次通知的时间戳，如果没有记录、则认为是从未通知

        int reportDay = 0;

        if (lastNotiTime > 0){
            calendar.setTimeInMillis(lastNotiTime);
            reportDay = dayKey(calendar);
        }

        // No record gives reportDay 0. For example, with the last notice on day key 3100, day 3101
        // at 7:30 gives false, and 8:00 that same day gives true.
        return currentDay > reportDay && currentHour24 >= 8;
    }

    // a day number that keeps growing across month and year boundaries
    private static int dayKey(Calendar calendar){
        // For example, year 3 day 365 gives 3365 and year 4 day 1 gives 4001. DAY_OF_YEAR is at
        // most 366, well under 1000, so a later day always gives a larger key.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private long loadNotiTime(){
        if (prefs == null){
            return 0;
        }

        return prefs.getLong(NEWS_NOTI_TIME_KEY, 0);
    }
}
