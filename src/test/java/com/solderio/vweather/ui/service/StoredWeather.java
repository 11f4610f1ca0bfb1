package com.solderio.vweather.ui.service;

import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * Test helpers: adds a city as SelectCity2Activity does (its weather from the stand-in server,
 * stored), and waits for background work while idling the main looper.
 */
public final class StoredWeather {

    public static long add(String key, String name) throws InterruptedException {
        StandInServer.ensureStarted();
        final AtomicReference<CityAllWeatherBean> bean = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        WeatherManager.getInstance().requestWeatherByLocationKey(key, response -> {
            bean.set(WeatherManager.getInstance().parseWeatherResponse(response));
            done.countDown();
        });
        done.await(10, TimeUnit.SECONDS);
        City city = new City();
        city.setCityName(name);
        city.setType(1);
        city.setLocationID(key);
        long id = CityManager.getInstance().findOrInsertCity(city);
        city.set_id(id);
        WeatherManager.getInstance().saveWeather(city, bean.get(), true);
        return id;
    }

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out: " + what);
    }
}
