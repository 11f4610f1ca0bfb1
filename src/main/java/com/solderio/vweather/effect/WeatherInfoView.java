/*
 * Vertical stack of a fixed-height WeatherHeadView over a BottomLayout, with setters that forward
 * weather data to one or the other. Each setter passes its list or hour straight through, and the
 * header is always bound as inactive. isInterceptTouch combines the bottom layout's own touch
 * decision with a check on this view's vertical scale, so that a parent can decide whether to take
 * a gesture.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;

import java.util.List;

/**
 * 天气信息展示
 */

public class WeatherInfoView extends LinearLayout {

    private WeatherHeadView headView;
    private BottomLayout bottomLayout;

    public WeatherInfoView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        headView = new WeatherHeadView(context);

        // The gray background shows behind the header until its inflated content covers it.
        headView.setBackgroundColor(Color.GRAY);
        bottomLayout = new BottomLayout(context);

        int headHeight = context.getResources().getDimensionPixelSize(R.dimen.weather_head_height);
        // Fixed height from the same dimension the header applies to itself. The bottom layout
        // below wraps its content.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setWeatherHeadData(WeatherHour hour) {
        if (headView != null) {
            headView.bindHour(hour, false);
        }
    }

    public void setWeatherHourData(List<WeatherHour> hours) {
        if (bottomLayout != null) {
            bottomLayout.setWeatherHourData(hours);
        }
    }

    public void setWeatherDayForecastsData(List<WeatherDay> days) {
        if (bottomLayout != null) {
            bottomLayout.setWeatherDayForecastsData(days);
        }
    }


    public boolean isInterceptTouch(MotionEvent ev, float touchSlop) {

        // Called first and on every event, so the bottom layout sees each event passed in even
        // when the scale check alone would decide the result.
        boolean isInterceptBottomLayout = bottomLayout.dispatchTopTouch(ev, touchSlop);

        // True only while this view is flipped vertically, which happens when scaleY is below
        // zero.
        boolean isInterceptHeadLayout = getScaleY() < 0;

        return isInterceptBottomLayout || isInterceptHeadLayout;
    }


    public void setWeatherDesData(WeatherHour hour) {
        if (bottomLayout != null) {
            bottomLayout.setWeatherDesData(hour);
        }
    }
}
