package com.solderio.vweather.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solderio.vweather.ui.manager.NotiScheduler;
import com.solderio.vweather.ui.manager.PointTracker;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.receiver.NotiReceiver;

import org.peldelin.common.log.TagLogger;

/**
 * Started by the NotiScheduler alarm with the boolean extra "hotNews" (daily news notification and
 * the next alarm), and without it on app start, when it also refreshes stale weather and alarms,
 * sends the pending usage records and starts AppWidgetService. Every start posts the day's stored
 * alarms. The network work runs on the managers' executors, so it stops itself at once.
 */
public class StartService extends Service {

    private static final String TAG = "StartService";
    private static final String EXTRA_HOT_NEWS = "hotNews";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean hotNews = intent.getBooleanExtra(EXTRA_HOT_NEWS, false);
        TagLogger.debug(TAG, "onStartCommand, hotNews = " + hotNews);

        // Sends the news notification when due and arms the next alarm.
        NotiScheduler.getInstance().scheduleNotification(this);
        NotiReceiver.showThresholdNoti(this);

        if (!hotNews) {
            WeatherManager.getInstance().refreshCurrentWeathers();
            WeatherManager.getInstance().refreshAlarms();
            PointTracker.getInstance().uploadPending();
            startService(new Intent(this, AppWidgetService.class));
        }

        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
