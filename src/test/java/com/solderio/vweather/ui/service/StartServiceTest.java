/*
 * Runs StartService under Robolectric with the local clock moved by changing the default time
 * zone. It checks that the daily news notification is posted once per day from 8:00, that an alarm
 * is set for the next 8:00 through the AlarmManager shadow, and that a stored weather alarm is
 * posted on its own day, once. Each news alarm is simulated by starting the service with the
 * "hotNews" extra, after clearing NotiScheduler's last refresh time so the 8-second debounce does
 * not drop the call. The original default zone is restored after each test.
 */
package com.solderio.vweather.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.solderio.vweather.R;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.db.greendao.WeatherAlarmDao;
import com.solderio.vweather.prefs.SpHelper;
import com.solderio.vweather.ui.manager.NotiScheduler;
import com.solderio.vweather.ui.model.WeatherAlarm;
import com.solderio.vweather.webview.WebViewUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StartServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * The zone in effect before the test; localHour replaces it, and restoreZone puts it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the wall clock at local hour h (minutes as they are) by the time zone; returns now. */
    private static long localHour(int h) {
        long now = System.currentTimeMillis();
        // now / 3600000 % 24 is the current UTC hour; the offset is the zone shift that turns it
        // into h.
        int offset = h - (int) (now / 3600000L % 24);
        // Folds the offset into -12 to +14. Example: UTC hour 22 and h = 6 give 6 - 22 = -16, then
        // -16 + 24 = 8, which becomes "GMT+08:00".
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        return now;
    }

    private static long todayAt8(int plusDays) {
        // 8:00:00 local time, plusDays from today; milliseconds are left as they are, which the
        // one-minute tolerance absorbs.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    private void assertAlarmAt(long wallTime) {
        // Exactly one alarm is scheduled: setting the next one does not leave an earlier one
        // behind.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long wallNow = Calendar.getInstance().getTimeInMillis();
        // The trigger is on the elapsed-realtime clock, so its distance from now is compared with
        // the wall-clock distance, within one minute.
        assertTrue(Math.abs(alarm.triggerAtTime - SystemClock.elapsedRealtime() - (wallTime - wallNow)) < 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(StartService.class.getName(), fired.getComponent().getClassName());
        // The alarm restarts StartService as a news alarm.
        assertTrue(fired.getBooleanExtra("hotNews", false));
    }

    private void fireNewsAlarm() {
        // Calls within 8 s of the last one are ignored; these stand for alarms hours apart.
        ReflectionHelpers.setField(NotiScheduler.getInstance(), "lastRefreshTime", 0L);
        // A fresh service instance each time, started with the "hotNews" extra as the alarm's
        // intent carries it.
        Robolectric.buildService(StartService.class, new Intent(app, StartService.class).putExtra("hotNews", true))
                .create().startCommand(0, 1);
    }

    @Test
    public void newsNotificationOncePerDayFrom8AndNextAlarmSet() {
        // 6:00 local time, with the last news notification recorded a day earlier, so today's
        // notification is still due.
        long now = localHour(6);
        SpHelper.getInstance(app, "SP_FILE_NAME_SETTINGS").putLong("KEY_SP_NEWS_NOTI_TIME", now - 24 * 3600000L);
        fireNewsAlarm();
        // Before 8:00, no notification is posted, and the alarm is set for 8:00 today.
        assertEquals(0, notifications.size());
        assertAlarmAt(todayAt8(0));

        localHour(12);
        // At 12:00 the news notification is posted and the next alarm moves to 8:00 tomorrow.
        fireNewsAlarm();
        assertEquals(1, notifications.size());
        Notification news = notifications.getAllNotifications().get(0);
        assertEquals(R.layout.noti_news_layout, news.contentView.getLayoutId());
        assertNotNull(news.contentView.apply(app, new FrameLayout(app)));
        // A tap opens WebViewUI.
        assertEquals(WebViewUI.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());
        assertAlarmAt(todayAt8(1));

        // A second alarm on the same day posts nothing more and keeps tomorrow's alarm.
        fireNewsAlarm();
        assertEquals(1, notifications.size());
        assertAlarmAt(todayAt8(1));
    }

    /**
     * Counts only the weather-alarm notifications, by their CLICK_TYPE, leaving out the news
     * notification.
     */
    private int alarmNotifications() {
        int n = 0;
        for (Notification notification : notifications.getAllNotifications()) {
            n += "notice_threshold".equals(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("CLICK_TYPE")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void storedAlarmOfALaterDayIsPostedByTheStartOnThatDayOnce() throws Exception {
        long cityId = StoredWeather.add("520211", "Cairo");
        WeatherAlarmDao dao = DatabaseManager.getInstance().getDaoSession().getWeatherAlarmDao();
        // A stored alarm dated two days from now.
        WeatherAlarm alarm = new WeatherAlarm(null, cityId, System.currentTimeMillis(), StoredWeather.alarmDate(2), 0, "Wind Gust", false);
        dao.insert(alarm);
        // A start on any other day posts nothing for it.
        Robolectric.buildService(StartService.class).create().startCommand(0, 1);
        assertEquals(0, alarmNotifications());

        // two days on, the stored alarm's date is today
        alarm.setDate(StoredWeather.alarmDate(0));
        dao.update(alarm);
        Robolectric.buildService(StartService.class).create().startCommand(0, 1);
        // On its date the next start posts it.
        assertEquals(1, alarmNotifications());
        fireNewsAlarm();
        // A later news-alarm start does not post it again.
        assertEquals(1, alarmNotifications());
    }
}
