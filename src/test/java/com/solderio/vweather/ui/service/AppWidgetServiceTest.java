/*
 * Runs AppWidgetService under Robolectric and checks what it does on outside events. It redraws
 * the widget on clock ticks but not on its own starts. It posts an ongoing notification for the
 * located city once that city's weather is saved. It posts one notification per known alarm type
 * stored for today. Widget redraws are counted from the ACTION_SCREEN_UPDATE broadcasts the shadow
 * application records, and notifications are read through the shadow NotificationManager. Any
 * service a test starts is destroyed afterwards, so its listeners do not answer events from later
 * tests.
 */
package com.solderio.vweather.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.SplashActivity;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.db.greendao.WeatherAlarmDao;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.WeatherAlarm;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.receiver.NotiReceiver;
import com.solderio.vweather.ui.screen.ScreenWidgetWeather;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Set by startWidgetService; null whenever no service is running.
     */
    private ServiceController<AppWidgetService> service;

    private void startWidgetService() {
        // Creates the service, then delivers its first start command with start id 1.
        service = Robolectric.buildService(AppWidgetService.class).create().startCommand(0, 1);
    }

    /** Its listeners are process-wide: a service left running would answer later tests' events. */
    @After
    public void stopWidgetService() {
        // Skipped when a test never started the service, or had already stopped it itself.
        if (service != null) service.destroy();
        service = null;
    }

    /**
     * Counts every redraw broadcast sent since the test began, not only the newest ones.
     */
    private int widgetRedraws() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (ScreenWidgetWeather.ACTION_SCREEN_UPDATE.equals(i.getAction())) n++;
        }
        return n;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartRunsWidgetServiceThatRedrawsOnClockTicksOnly() {
        // The start of StartService launches AppWidgetService.
        Robolectric.buildService(StartService.class).create().startCommand(0, 1);
        assertEquals(AppWidgetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        startWidgetService();
        // The provider starts the service on every broadcast it gets: a start must not redraw.
        service.startCommand(0, 2);
        // Neither start command caused a redraw.
        assertEquals(0, widgetRedraws());

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The tick is delivered only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(1, widgetRedraws());

        stopWidgetService();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // After destroy the service no longer receives ticks, so the count stays at 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, widgetRedraws());
    }

    @Test
    public void locatedCityWeatherSavedShowsOngoingNotificationOfThatCity() throws Exception {
        // Amsterdam is stored first, so the notification must name the located city rather than
        // the first stored one.
        StoredWeather.add("520100", "Amsterdam");
        startWidgetService();

        City located = StoredWeather.locate("Berlin", 52.52, 13.40);
        // 3042 is the id the service posts this notification under.
        StoredWeather.waitFor("ongoing notification", () -> notifications.getNotification(3042) != null);
        Notification n = notifications.getNotification(3042);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflates the RemoteViews into a throwaway parent so its text can be read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        WeatherHour hour = WeatherManager.getInstance().getWeatherHours(located.get_id()).get(0);
        WeatherDay today = WeatherManager.getInstance().getWeatherDays(located.get_id()).get(0);
        assertEquals("Berlin", text(v, R.id.noti_weather_city));
        assertEquals(Math.round(hour.getValue()) + "°", text(v, R.id.noti_weather_cur_temp));
        // Minimum first, then "/ " with a space, unlike the widget's min/max text.
        assertEquals(Math.round(today.getMin_Value()) + "°/ " + Math.round(today.getMax_Value()) + "°",
                text(v, R.id.noti_weather_max_min_temp));
        assertEquals(hour.getIconPhrase(), text(v, R.id.noti_weather_cloudy));
        // Saving the located city's weather caused exactly one redraw.
        assertEquals(1, widgetRedraws());
    }

    @Test
    public void storedAlarmsOfTodayPostOneNotificationPerKnownType() throws Exception {
        long cityId = StoredWeather.add("520211", "Cairo");
        // Today's and tomorrow's dates in the format the stored alarms use.
        String today = StoredWeather.alarmDate(0);
        String tomorrow = StoredWeather.alarmDate(1);
        WeatherAlarmDao dao = DatabaseManager.getInstance().getDaoSession().getWeatherAlarmDao();
        long now = new Date().getTime();
        // One row may hold several alarm types joined by '#'.
        dao.insert(new WeatherAlarm(null, cityId, now, today, 0, "Rain#Hail#Wind Gust", false));
        dao.insert(new WeatherAlarm(null, cityId, now, today, 0, "Snow", false));
        dao.insert(new WeatherAlarm(null, cityId, now, tomorrow, 0, "Ice", false));
        startWidgetService();

        // The counts are checked right after the dispatch, with no wait, so the service handles
        // 1008 on this thread.
        ListenerRegistry.getInstance().dispatch(1008, "");

        // Rain, Wind Gust and Snow; Hail has no message and tomorrow's Ice waits.
        assertEquals(3, notifications.size());
        for (Notification n : notifications.getAllNotifications()) {
            // Every alarm notification opens with CLICK_TYPE "notice_threshold" and shows a time
            // such as 9:05.
            assertEquals("notice_threshold", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("CLICK_TYPE"));
            assertTrue(text(n.contentView.apply(app, new FrameLayout(app)), R.id.noti_msg_time).matches("\\d{1,2}:\\d\\d"));
        }
        List<WeatherAlarm> alarms = WeatherManager.getInstance().getAlarms(cityId);
        // Both of today's rows are marked notified; tomorrow's row is left for its own day.
        assertTrue(alarms.get(0).getIsNotied() && alarms.get(1).getIsNotied());
        assertFalse(alarms.get(2).getIsNotied());

        // with the ongoing weather notification posted too, every tap still opens the app
        NotiReceiver.showWeatherNoti(app);
        assertEquals(4, notifications.size());
        for (Notification n : notifications.getAllNotifications()) {
            String type = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("CLICK_TYPE");
            // Sends each notification's PendingIntent and checks that SplashActivity starts with
            // that notification's CLICK_TYPE.
            n.contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(type, opened.getStringExtra("CLICK_TYPE"));
        }
    }
}
