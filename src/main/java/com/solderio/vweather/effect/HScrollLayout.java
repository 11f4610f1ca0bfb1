/*
 * Shows hourly forecasts as a horizontally scrolling row: a single LinearLayout child holds one
 * HourView per hour, each 50 dp wide and as tall as the row. setHoursData converts each
 * WeatherHour into an HourForecast. It then reuses, appends or rebuilds item views so the row
 * matches the list length. isTouchInside lets an outer view test whether a touch lands on the
 * strip.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solderio.vweather.util.DateUtil;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.view.weather.HourForecast;
import com.solderio.vweather.ui.view.weather.HourView;

import java.util.List;

public class HScrollLayout extends HorizontalScrollView {

    private static final String TAG = "HScrollLayout";

    /**
     * The only child of this scroll view; a new LinearLayout is horizontal by default, so items
     * line up left to right.
     */
    private LinearLayout content;

    /**
     * 25 dp in pixels, computed on the first toHourItem call and then cached; 0 means not yet
     * computed.
     */
    private int itemPadding;

    public HScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public HScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        content = new LinearLayout(getContext());
        addView(content);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    public boolean isTouchInside(MotionEvent ev, float dx) {
        // 计算是在view内
        if (BaseView.isPointInView(ev.getRawX(), ev.getRawY(), this)) {
            return true;
        }
        return false;
    }

    /**
     * True when the row is at its left end and dx is positive, or at its right end and dx is
     * negative. With content 1200 px wide in a 1080 px view, the right end is scrollX 120.
     */
    private boolean isAtEdge(float dx) {
        return getScrollX() == 0 && dx > 0
                || getScrollX() == getChildAt(0).getMeasuredWidth() - getMeasuredWidth() && dx < 0;
    }

    public void setHoursData(List<WeatherHour> hourList) {
        // A null list leaves the current items untouched. An empty list with existing items falls
        // into the rebuild branch and clears the row.
        if (hourList == null) {
            return;
        }
        // 每项固定宽度
        int itemWidth = BaseView.dpToPx(getContext(), 50);
        int childCount = content.getChildCount();
        int dataSize = hourList.size();
        if (childCount == dataSize) {
            // 刷新现有控件显示内容
            for (int i=0; i<dataSize; i++) {
                HourView hourView = (HourView) content.getChildAt(i);
                hourView.setHour(toHourItem(hourList.get(i), true));
            }
            invalidate();
        } else if (childCount < dataSize) {
            // 新增部分控件并刷新显示
            for (int i=0; i<dataSize; i++) {
                HourView hourView;
                // Existing views are rebound in place and only the missing ones are created, so 10
                // views and 24 hours keep the 10 and append 14.
                if (i < childCount) {
                    hourView = (HourView) content.getChildAt(i);
                } else {
                    hourView = new HourView(getContext());
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                            itemWidth, LayoutParams.MATCH_PARENT);
                    content.addView(hourView, itemParams);
                }
                hourView.setHour(toHourItem(hourList.get(i), true));
            }
            invalidate();
        } else if (childCount > dataSize) {
            // 根据现有数据重新添加控件
            content.removeAllViews();
            for (WeatherHour hour : hourList) {
                HourView hourView = new HourView(getContext());
                hourView.setHour(toHourItem(hour, true));
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                content.addView(hourView, layoutParams);
            }
            invalidate();
        }
    }

    private HourForecast toHourItem(WeatherHour data, boolean iconFlag) {
        HourForecast hourForecast = new HourForecast(
                DateUtil.extractHourMinute(data.getDateTime()),
                WeatherManager.getIconForPhrase(data.getIconPhrase(),
                        data.getIsDaylight(), iconFlag),
                Math.round(data.getValue()) + "°",
                "");
        hourForecast.setTextColor(Color.WHITE);
        // The 14 dp size is passed already converted to pixels.
        hourForecast.setTextSize(BaseView.dpToPx(getContext(), 14));
        if (itemPadding == 0) {
            itemPadding = BaseView.dpToPx(getContext(), 25);
        }
        hourForecast.setGravity(itemPadding);
        hourForecast.setIconSize(itemPadding);
        return hourForecast;
    }
}
