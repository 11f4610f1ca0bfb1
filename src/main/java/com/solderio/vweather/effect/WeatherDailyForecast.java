/*
 * Shows one DayMinView row per DayForecast inside an inflated LinearLayout and reports how tall
 * the whole block needs to be. setData either rebinds the existing rows in place, when the row
 * count equals the list size, or discards them and builds fresh rows, sizing the container to
 * itemHeight per row. getViewHeight adds a fixed block of margins and text height, summed once in
 * initView, to that row height. A null or empty list hides the view and zeroes the row height, so
 * only the fixed part is reported.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.view.weather.DayForecast;
import com.solderio.vweather.ui.view.weather.DayMinView;

import java.util.List;

public class WeatherDailyForecast extends FrameLayout {
    private LinearLayout forecastContainer;

    /**
     * Pixel height given to every row and used to size the container; read once when the view is
     * built.
     */
    private int itemHeight;
    /**
     * Fixed vertical space around the rows, the sum of six dimensions with the top-line dimension
     * counted twice.
     */
    private int extraHeight;
    /**
     * Total row height from the last rebuild; left unchanged when rows are only rebound.
     */
    private int contentHeight;

    public WeatherDailyForecast(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public WeatherDailyForecast(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public WeatherDailyForecast(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_daily_forecast_layout, this);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.day_min_item_height);
        forecastContainer = (LinearLayout) findViewById(R.id.weather_day_min_info);


        extraHeight = getContext().getResources().getDimensionPixelSize(R.dimen.daily_m_t);
        extraHeight += getContext().getResources().getDimensionPixelSize(R.dimen.daily_m_b);
        extraHeight += getContext().getResources().getDimensionPixelSize(R.dimen.daily_forcecast_m_top_line);
        extraHeight += getContext().getResources().getDimensionPixelSize(R.dimen.daily_forcecast_m_top_line);
        extraHeight += getContext().getResources().getDimensionPixelSize(R.dimen.details_txt_size);
        extraHeight += getContext().getResources().getDimensionPixelSize(R.dimen.details_bottom_m);
    }


    public void setData(List<DayForecast> data) {
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            contentHeight = 0;
            return;
        }
        setVisibility(VISIBLE);
        int childCount = forecastContainer.getChildCount();
        int dataSize = data.size();
        // Same count: reuse the rows and only push new data, so contentHeight keeps its earlier
        // value. Children that are not DayMinView are skipped without consuming a list entry.
        if (childCount == dataSize) {
            int dataIndex = 0;
            for (int i = 0; i < childCount; i++) {
                if (dataIndex >= dataSize) {
                    break;
                }
                View v = forecastContainer.getChildAt(i);
                if (v instanceof DayMinView) {
                    DayForecast d = data.get(dataIndex++);
                    ((DayMinView) v).setData(d);
                }
            }
        } else {
            // Old rows are dropped, and contentHeight is zeroed with them so the new total starts
            // from nothing.
            if (childCount > 0) {
                forecastContainer.removeAllViews();
                contentHeight = 0;
            }
            for (DayForecast d : data) {
                DayMinView v = new DayMinView(getContext());
                v.setData(d);
                forecastContainer.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            }

            int count = data.size();
            if (contentHeight == 0) {
                // Example: 5 days with an itemHeight of 60 px give a container height of 300 px.
                contentHeight = itemHeight * count;
            } else {
                contentHeight += itemHeight * count;
            }
            // The container gets an exact height rather than wrapping its content, so it must be
            // recomputed whenever the rows are rebuilt.
            forecastContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        }
        invalidate();
    }

    public int getViewHeight() {
        return contentHeight + extraHeight;
    }
}
