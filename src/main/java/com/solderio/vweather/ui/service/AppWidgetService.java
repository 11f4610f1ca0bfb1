package com.solderio.vweather.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.receiver.NotiReceiver;
import com.solderio.vweather.ui.screen.ScreenWidgetWeather;

/**
 * Keeps the home-screen widget current: every clock tick and every saved weather redraws it, saved
 * weather also renews the ongoing weather notification and newly stored alarms post the threshold
 * notifications. A start command sends nothing: ScreenWidgetWeather starts this service on every
 * broadcast it receives, including ACTION_SCREEN_UPDATE.
 */
public class AppWidgetService extends Service implements DataListener {

    private static final int[] EVENTS = {EventCodes.EVENT_WEATHER_LOADED, EventCodes.EVENT_WEATHERS_REFRESHED,
            EventCodes.EVENT_CITY_REFRESHED, EventCodes.EVENT_ALARMS_SAVED};

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWidgets();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // TIME_TICK is delivered only to receivers registered in code.
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        for (int event : EVENTS) {
            ListenerRegistry.getInstance().register(event, this);
        }
    }

    @Override
    public void onEvent(int event, Object obj) {
        if (event == EventCodes.EVENT_ALARMS_SAVED) {
            NotiReceiver.showThresholdNoti(this);
        } else {
            updateWidgets();
            NotiReceiver.showWeatherNoti(this);
        }
    }

    private void updateWidgets() {
        sendBroadcast(new Intent(ScreenWidgetWeather.ACTION_SCREEN_UPDATE).setClass(this, ScreenWidgetWeather.class));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        for (int event : EVENTS) {
            ListenerRegistry.getInstance().unregister(event, this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
