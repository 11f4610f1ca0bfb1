package com.solderio.vweather.ui.service;

import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;

import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * Test helpers: adds a city as SelectCity2Activity does, or the located city as a location fix
 * does (their weather from the stand-in server, stored), and waits for background work while
 * idling the main looper. The limits are generous for slow machines; a passing wait ends early.
 */
public final class StoredWeather {
    private static final long LIMIT_MS = 30000;

    public static long add(String key, String name) throws InterruptedException {
        StandInServer.ensureStarted();
        final AtomicReference<CityAllWeatherBean> bean = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        WeatherManager.getInstance().requestWeatherByLocationKey(key, response -> {
            bean.set(WeatherManager.getInstance().parseWeatherResponse(response));
            done.countDown();
        });
        if (!done.await(LIMIT_MS, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("timed out: weather of " + name);
        }
        City city = new City();
        city.setCityName(name);
        city.setType(1);
        city.setLocationID(key);
        long id = CityManager.getInstance().findOrInsertCity(city);
        city.set_id(id);
        WeatherManager.getInstance().saveWeather(city, bean.get(), true);
        return id;
    }

    /** Saves the located city (type 0) at lat/lon and fetches its weather; returns it once stored (1001). */
    public static City locate(String name, double lat, double lon) throws InterruptedException {
        StandInServer.ensureStarted();
        City city = new City();
        city.setCityName(name);
        city.setLatitude(lat);
        city.setLongitude(lon);
        city.setType(0);
        city.set_id(CityManager.getInstance().saveCityByCoordinates(city));
        final CountDownLatch saved = new CountDownLatch(1);
        DataListener onSaved = (type, data) -> saved.countDown();
        ListenerRegistry.getInstance().register(1001, onSaved);
        try {
            WeatherManager.getInstance().fetchWeatherForCity(city);
            if (!saved.await(LIMIT_MS, TimeUnit.MILLISECONDS)) {
                throw new AssertionError("timed out: weather of " + name);
            }
        } finally {
            ListenerRegistry.getInstance().unregister(1001, onSaved);
        }
        return city;
    }

    /** An alarm's date as get5DaysAlarm gives it, plusDays from today. */
    public static String alarmDate(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd'T'07:00:00+02:00", Locale.US)
                .format(new Date(System.currentTimeMillis() + plusDays * 24 * 3600000L));
    }

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + LIMIT_MS; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out: " + what);
    }
}
