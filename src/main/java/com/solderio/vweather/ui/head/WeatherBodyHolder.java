package com.solderio.vweather.ui.head;

import android.view.View;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BottomLayout;
import com.solderio.vweather.effect.WeatherHeadView;
import com.solderio.vweather.ui.model.WeatherForecast;

/**
 * Binds one weather page: the current-weather card on top, then the hourly strip, the detail
 * tiles and the daily rows below it.
 */
public class WeatherBodyHolder {
    private WeatherHeadView headView;
    private BottomLayout bottomLayout;

    /**
     * root is the page view holding activity_main_2.
     */
    public void bindViews(View root) {
        headView = (WeatherHeadView) root.findViewById(R.id.weather_head_view);
        bottomLayout = (BottomLayout) root.findViewById(R.id.weather_bottom_layout);
    }

    /**
     * isActive marks the located city, whose card may show the locating indicator.
     */
    public void bind(WeatherForecast weather, boolean isActive) {
        headView.bindHour(weather.getCurrentHour(), isActive);
        bottomLayout.setWeatherHourData(weather.getHourlyList());
        bottomLayout.setWeatherDayForecastsData(weather.getDailyList());
        bottomLayout.setWeatherDesData(weather.getCurrentHour());
    }
}
