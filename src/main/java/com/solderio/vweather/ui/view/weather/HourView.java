/*
 * A horizontal forecast cell that inflates hour_forecast_layout and shows an HourForecast's time,
 * icon and temperature. Every constructor calls initView, which finds the child views that setHour
 * later fills.
 */
package com.solderio.vweather.ui.view.weather;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.vweather.R;

public class HourView extends LinearLayout {

    private TextView timeView;
    private ImageView iconView;
    private TextView  tempView;

    /**
     * A null hour leaves all three children as they were but still triggers a redraw.
     */
    public void setHour(HourForecast hour) {
        if (hour != null) {
            // An empty or null time clears the text, so a reused view does not keep the previous
            // hour's value.
            if (!TextUtils.isEmpty(hour.time))
                timeView.setText(hour.time);
            else
                timeView.setText("");
            if (!TextUtils.isEmpty(hour.temp))
                tempView.setText(hour.temp);
            else
                tempView.setText("");
            // A resource id of 0 or less leaves the icon unchanged. A reused view then still shows
            // its previous image.
            if (hour.iconRes > 0) {
                iconView.setImageResource(hour.iconRes);
            }
        }
        invalidate();
    }

    public HourView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public HourView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public HourView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }


    /**
     * Must run before setHour. If the layout lacks any of these ids, the matching field is null
     * and setHour fails on it.
     */
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.hour_forecast_layout, this);
        timeView = findViewById(R.id.hour_time);
        iconView = findViewById(R.id.hour_weather_icon);
        tempView = findViewById(R.id.hour_temp);
    }
}
