package com.solderio.vweather.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.solderio.vweather.MainActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.service.StoredWeather;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** New weather for a shown city reaches its page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainViewPagerAdapterTest {
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static String temperature(View page) {
        return ((TextView) page.findViewById(R.id.cur_temperature)).getText().toString();
    }

    @Test
    public void staleCityRefetchedOnResumeIsRebound() throws Exception {
        long id = StoredWeather.add("520174", "Berlin");
        List<WeatherHour> hours = WeatherManager.getInstance().getWeatherHours(id);
        String served = Math.round(hours.get(0).getValue()) + "°";
        for (WeatherHour h : hours) {
            h.setValue(42f);
        }
        DatabaseManager.getInstance().getDaoSession().getWeatherHourDao().updateInTx(hours);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TViewPager pager = controller.get().findViewById(R.id.view_pager);
        View page = pager.getPageView(0);
        assertEquals("42°", temperature(page));

        // two hours later the stored weather is stale: back on the screen it is fetched again (1004)
        // and the same page view, still showing the same city, is bound to it
        for (WeatherHour h : hours) {
            h.setSaveTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        }
        DatabaseManager.getInstance().getDaoSession().getWeatherHourDao().updateInTx(hours);
        controller.pause().resume();
        for (long end = System.currentTimeMillis() + 10000;
                System.currentTimeMillis() < end && !served.equals(temperature(page)); Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertSame(page, pager.getPageView(0));
        assertEquals(served, temperature(page));
    }
}
