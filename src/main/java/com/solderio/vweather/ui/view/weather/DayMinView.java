/*
 * A compact single-day forecast view. init inflates view_day_mini into the view. setData passes a
 * DayForecast to a WeekdayHolder whose views are bound to those inflated children.
 */
package com.solderio.vweather.ui.view.weather;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.ui.head.WeekdayHolder;

public class DayMinView extends BaseView {

    /**
     * Created on the first setData call and kept for later calls, so bindViews runs only once per
     * view.
     */
    private WeekdayHolder presenter;

    public void setData(DayForecast forecast) {
        // The layout must already be inflated here, because bindViews is handed this view to find
        // its children.
        if (presenter == null) {
            presenter = new WeekdayHolder();
            presenter.bindViews(this);
        }
        presenter.bind(forecast);
        invalidate();
    }

    public DayMinView(@NonNull Context context) {
        super(context);
    }

    public DayMinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DayMinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_day_mini, this);
    }
}
