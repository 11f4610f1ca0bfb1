/*
 * Adds a ScreenWidgetWeather widget in Robolectric, with two cities' weather stored from the
 * server, and checks the view it renders: the clock, the date, the first stored city's current
 * weather and icon, and three later days. It also checks that adding the widget starts
 * AppWidgetService and that a tap opens SplashActivity. The provider updates its widgets by
 * ComponentName, so the class-level shadow forwards such an update to each of the provider's
 * widget ids; without it, getViewFor would show a view that never received those updates. Expected
 * strings are built from the hours and days WeatherManager reads back, not from constants.
 */
package com.solderio.vweather.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.SplashActivity;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.service.AppWidgetService;
import com.solderio.vweather.ui.service.StoredWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/**
 * Registers the shadow for every test here, replacing Robolectric's own AppWidgetManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenWidgetWeatherTest.ProviderUpdateShadow.class)
public class ScreenWidgetWeatherTest {

    /** The home screen applies views sent for the provider to each of its widgets; Robolectric drops them. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdateShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id of that provider and applies the views to each of them, so
            // the widget made by createWidget receives them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails with a ClassCastException if the id is not a TextView in that view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void addedWidgetShowsClockDateFirstCityAndThreeDaysAndTapOpensSplash() throws Exception {
        // Berlin is stored first; the widget shows the first city, so Amsterdam must not appear.
        long cityId = StoredWeather.add("520174", "Berlin");
        StoredWeather.add("520100", "Amsterdam");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget triggers the provider's update, which fills the returned view.
        View v = widgets.getViewFor(widgets.createWidget(ScreenWidgetWeather.class, R.layout.screen_widget_layout));

        Calendar now = Calendar.getInstance();
        // Hour of one or two digits and minutes of two, such as 9:05 or 21:40.
        assertTrue(text(v, R.id.screen_widget_cur_time).matches("\\d{1,2}:\\d\\d"));
        // Calendar months count from 0, hence the +1; no part of the date is zero-padded.
        assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH),
                text(v, R.id.screen_widget_data));
        assertEquals("Berlin", text(v, R.id.screen_widget_city_name));
        WeatherHour hour = WeatherManager.getInstance().getWeatherHours(cityId).get(0);
        List<WeatherDay> days = WeatherManager.getInstance().getWeatherDays(cityId);
        // The first hour's temperature, rounded, with a degree sign.
        assertEquals(Math.round(hour.getValue()) + "\u00b0", text(v, R.id.screen_widget_cur_temp));
        assertEquals(hour.getIconPhrase(), text(v, R.id.screen_widget_cloundy));
        // Today's minimum comes first, then the maximum, separated by a slash.
        assertEquals(Math.round(days.get(0).getMin_Value()) + "\u00b0/" + Math.round(days.get(0).getMax_Value()) + "\u00b0",
                text(v, R.id.screen_widget_min_max_temp));
        // The icon resource is chosen from the first hour's phrase and its daylight flag.
        assertEquals(WeatherManager.getWidgetIcon(WeatherManager.mapToCategory(hour.getIconPhrase(), hour.getIsDaylight())),
                shadowOf(((ImageView) v.findViewById(R.id.screen_widget_weather_icon)).getDrawable()).getCreatedFromResId());
        int[][] slots = {
                {R.id.screen_widget_last_0_week, R.id.screen_widget_last_0_iv, R.id.screen_widget_last_0_temp},
                {R.id.screen_widget_last_1_week, R.id.screen_widget_last_1_iv, R.id.screen_widget_last_1_temp},
                {R.id.screen_widget_last_2_week, R.id.screen_widget_last_2_iv, R.id.screen_widget_last_2_temp}};
        for (int i = 0; i < 3; i++) {
            // Slot i shows day i + 1, so slot 0 is tomorrow and at least four daily rows must be
            // stored.
            WeatherDay day = days.get(i + 1);
            assertTrue(text(v, slots[i][0]).length() > 0);
            assertNotNull(((ImageView) v.findViewById(slots[i][1])).getDrawable());
            // The slots show the maximum first, then the minimum, joined by a dash: the reverse of
            // today's line.
            assertEquals(Math.round(day.getMax_Value()) + "\u00b0-" + Math.round(day.getMin_Value()) + "\u00b0",
                    text(v, slots[i][2]));
        }
        // Adding the widget also started AppWidgetService.
        assertEquals(AppWidgetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a tap opens the app at its splash
        v.findViewById(R.id.screen_widget_p_layout).performClick();
        // Runs the work the click posted to the main looper.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
