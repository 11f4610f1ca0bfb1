package com.solderio.vweather.ui.head;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.view.weather.DayForecast;

/**
 * One daily row: weekday, icon, high and low.
 */
public class WeekdayHolder {
    private TextView weekView;
    private ImageView iconView;
    private TextView maxView;
    private TextView minView;

    public void bindViews(View parent) {
        weekView = (TextView) parent.findViewById(R.id.day_mini_week);
        iconView = (ImageView) parent.findViewById(R.id.day_mini_icon);
        maxView = (TextView) parent.findViewById(R.id.day_mini_max);
        minView = (TextView) parent.findViewById(R.id.day_mini_min);
    }

    /**
     * The row's temp holds the day's high and desc its low. Rows are refilled in place, so an
     * icon of 0 clears the previous one.
     */
    public void bind(DayForecast day) {
        weekView.setText(day.date);
        if (day.iconRes > 0) {
            iconView.setImageResource(day.iconRes);
        } else {
            iconView.setImageDrawable(null);
        }
        maxView.setText(day.temp);
        minView.setText(day.desc);
    }
}
