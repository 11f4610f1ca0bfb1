package com.solderio.vweather.ui.api;

import com.solderio.vweather.ui.api.bean.AllDataBean;
import com.solderio.vweather.ui.api.bean.TwentyFourHoursForecastsBean;
import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.util.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peldelin.http.HttpResponse;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void weatherRequestOfWeatherManagerReachesTheServerAndParsesIntoTheBeans() throws Exception {
        BlockingQueue<HttpResponse> replies = new LinkedBlockingQueue<>();
        // London's key in stubs/server/standin/cities.tsv
        WeatherManager.getInstance().requestWeatherByLocationKey("520618", replies::add);
        HttpResponse response = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply", response);

        CityAllWeatherBean bean = WeatherManager.getInstance().parseWeatherResponse(response);
        assertEquals("0", bean.getCode());
        AllDataBean data = bean.getData();
        assertEquals("520618", data.getHeadline().getLocationKey());
        assertEquals(24, data.getTwentyFourHoursForecasts().size());
        TwentyFourHoursForecastsBean now = data.getTwentyFourHoursForecasts().get(0);
        assertTrue(Math.abs(now.getEpochDateTime() * 1000 - System.currentTimeMillis()) < 3600_000);
        assertFalse(DateUtil.extractHourMinute(now.getDateTime()).isEmpty());
        assertEquals("C", now.getTemperature().getUnit());
        assertNotNull(now.getWind().getSpeed().getValue());
        assertNotNull(now.getWind().getDirection().getEnglish());
        assertNotNull(now.getRain().getValue());
        assertTrue(data.getDailyForecasts().size() >= 5);
        assertTrue(data.getDailyForecasts().get(0).getDay().getIcon() > 0);
        assertFalse(DateUtil.getWeekdayName(data.getDailyForecasts().get(1).getDate()).isEmpty());

        WeatherManager.getInstance().requestWeatherByLocationKey("no-such-key", replies::add);
        assertEquals("1", WeatherManager.getInstance()
                .parseWeatherResponse(replies.poll(10, TimeUnit.SECONDS)).getCode());
    }
}
