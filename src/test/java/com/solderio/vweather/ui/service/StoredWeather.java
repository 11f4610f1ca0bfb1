package com.solderio.vweather.ui.service;

import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** Adds a city as SelectCity2Activity does: its weather from the stand-in server, stored. */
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
}
