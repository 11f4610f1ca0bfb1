/*
 * Hosts the hourly forecast strip: init inflates a layout into this BaseView and keeps its
 * horizontal scroll child. The public methods forward hour data and touch hit tests to that child.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.model.WeatherHour;

import java.util.List;

public class BottomTopView extends BaseView {

    private HScrollLayout hourScroll;

    public BottomTopView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BottomTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BottomTopView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // The layout must contain an HScrollLayout with id h_scroll; otherwise the cast fails, or
        // later calls throw on a null field.
        View.inflate(context, R.layout.view_bottom_top, this);
        hourScroll = (HScrollLayout) findViewById(R.id.h_scroll);
    }

    /**
     * dx is passed along, but the hit test decides by the raw touch position alone.
     */
    public boolean dispatchTouch(MotionEvent ev, float dx) {
        // 需要分发给水平滑动控件
        return hourScroll.isTouchInside(ev, dx);
    }

    public void setHoursData(List<WeatherHour> hourList) {
        hourScroll.setHoursData(hourList);
    }

    public void refresh() {

    }

    public void clear() {

    }

}
