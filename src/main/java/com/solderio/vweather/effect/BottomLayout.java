/*
 * Stacks four parts vertically: an hourly strip of fixed height, a middle BottomView holding the
 * description, daily forecast and ad, a news view of fixed height, and a clickable footer that
 * opens a fixed web page. Callers feed hourly, daily and selected-hour data through the public
 * setters. Daily data is first converted into DayForecast items, and the setters then ask the
 * middle view to recompute its height from its content. Touches for the hourly strip are routed
 * through dispatchTopTouch to the strip's hit test.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.util.DateUtil;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.view.news.NewsView;
import com.solderio.vweather.ui.view.weather.DayForecast;

import java.util.ArrayList;
import java.util.List;

public class BottomLayout extends LinearLayout {

    private static final String TAG = "BottomLayout";

    private BottomTopView topView;
    private BottomView bottomView;
    private NewsView newsView;

    // 顶部视图高度
    private int topHeight;

    // 新闻高度
    private int newsHeight;

    /**
     * Footer height in pixels. It stays 0 until createAccuFooter reads the dimension, and init
     * then reuses that value for the footer's LinearLayout params.
     */
    private int accuUrlHeight = 0;

    /**
     * Top margin for the footer, loaded lazily in createAccuFooter; 0 means not yet loaded.
     */
    private int accuLogoMarginTop;

    public BottomLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(LinearLayout.VERTICAL);

        // 顶部逐小时天气
        topView = new BottomTopView(context);
        topHeight = context.getResources().getDimensionPixelSize(R.dimen.weather_bottom_top_height);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
        addView(topView, topParams);

        // 中部布局
        bottomView = new BottomView(context);
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT is only the starting height; BottomView.updateHeight later replaces these
        // params with a height computed from its content.
        addView(bottomView, midParams);

        // 底部新闻
        newsView = new NewsView(context);
        newsHeight = context.getResources().getDimensionPixelSize(R.dimen.weather_news_height);
        LinearLayout.LayoutParams newsParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newsHeight);
        addView(newsView, newsParams);

        // 先创建底部视图, 以便取得其高度
        FrameLayout accuFooter = createAccuFooter();
        LinearLayout.LayoutParams accuParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, accuUrlHeight);
        addView(accuFooter, accuParams);
    }

    /**
     * Turns a day list into forecast rows, dropping the first day, so a list of 5 days yields 4
     * rows. Null or empty input returns null rather than an empty list, and that null is passed
     * straight to the daily forecast view.
     */
    private List<DayForecast> toForecastItems(List<WeatherDay> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<DayForecast> result = new ArrayList<>();
        int count = 0;
        for (WeatherDay day : list) {
            count++;
            if (count > 1) {
                result.add(toForecastItem(day)); // 忽略第一个数据
            }
        }
        return result;
    }

    private DayForecast toForecastItem(WeatherDay day) {
        String date = formatDate(day.getDate());
        int dayIcon = 0;
        // An icon code of 0 or below leaves the row with icon id 0 instead of looking one up.
        if (day.getIcon() > 0) {
            // 天气图标
            dayIcon = WeatherManager.getIconForCodeSize(day.getIcon(), false, true);
        }
        float max = day.getMax_Value();
        float min = day.getMin_Value();
        // Math.round on a float gives an int, so 23.5 becomes 24° and 23.4 becomes 23°.
        String maxTemp = Math.round(max) + "°";
        String minTemp = Math.round(min) + "°";
        return new DayForecast(date, dayIcon, maxTemp, minTemp);
    }

    private String formatDate(String date) {
        return DateUtil.getWeekdayName(date);
    }

    /**
     * Each data setter ends here, so BottomView recomputes its height from the description,
     * forecast, extra and ad heights after its content changes.
     */
    private void refreshLayout() {
        bottomView.updateHeight();
    }

    /**
     * Returns whether the touch lies over the hourly scroll strip, letting the caller decide
     * whether to hand the gesture to it.
     */
    public boolean dispatchTopTouch(MotionEvent ev, float dx) {
        return topView.dispatchTouch(ev, dx);
    }

    public void setWeatherHourData(List<WeatherHour> hourList) {
        if (topView != null) {
            topView.setHoursData(hourList);
        }
        refreshLayout();
    }

    public void setWeatherDayForecastsData(List<WeatherDay> days) {
        if (bottomView != null) {
            bottomView.setDaysWeatherInfo(toForecastItems(days));
        }
        refreshLayout();
    }

    public void setWeatherDesData(WeatherHour selectedWeatherHour) {
        if (bottomView != null) {
            bottomView.setWeatherDesData(selectedWeatherHour);
        }
        refreshLayout();
    }

    /**
     * Unlike the data setters, this does not call refreshLayout, because BottomView.setExtraHeight
     * already updates its own height.
     */
    public void setExtraHeight(int extraHeight) {
        if (bottomView != null) {
            bottomView.setExtraHeight(extraHeight);
        }
    }

    /**
     * Builds the footer: a FrameLayout whose only child is a centered white TextView with the logo
     * drawn on its left. It also reads the footer dimensions that init uses for the params it adds
     * the footer with.
     */
    private FrameLayout createAccuFooter() {
        FrameLayout layoutView = new FrameLayout(getContext());
        if (accuUrlHeight <= 0) {
            accuUrlHeight = getContext().getResources().getDimensionPixelSize(R.dimen.accu_url_height);
        }
        if (accuLogoMarginTop <= 0) {
            accuLogoMarginTop = getContext().getResources().getDimensionPixelSize(R.dimen.accu_logo_margin_top);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, accuUrlHeight);
        layoutParams.topMargin = accuLogoMarginTop;
        layoutParams.gravity = Gravity.CENTER;
        layoutView.setLayoutParams(layoutParams);
        layoutView.setOnClickListener(accuClickListener);

        TextView urlView = new TextView(getContext());
        urlView.setTextColor(Color.WHITE);
        urlView.setText(R.string.accu_auth);
        urlView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams innerParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, accuUrlHeight);
        innerParams.gravity = Gravity.CENTER;
        urlView.setLayoutParams(innerParams);
        urlView.setCompoundDrawablePadding(
                getContext().getResources().getDimensionPixelSize(R.dimen.accu_logo_padding));
        Drawable drawable = getContext().getResources()
                .getDrawable(R.mipmap.img_logo_accuweather);
        // setCompoundDrawables draws nothing unless bounds are set, so the logo is first given its
        // intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        urlView.setCompoundDrawables(drawable, null, null, null);
        layoutView.addView(urlView);
        return layoutView;
    }

    /**
     * Opens the fixed web address with a VIEW intent. FLAG_ACTIVITY_NEW_TASK allows starting from
     * a context that is not an Activity. Any exception, for example when no app can handle the
     * intent, is caught and ignored, so the tap then does nothing.
     */
    private OnClickListener accuClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.accuweather.com");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    };
}
