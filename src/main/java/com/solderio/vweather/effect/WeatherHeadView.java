/*
 * Header card showing the current hour's condition icon, rounded temperature and phrase, plus the
 * day's rounded low and high. The view inflates its layout and gives itself a fixed height read
 * from resources. bindHour converts a WeatherHour into an HourForecast that a lazily created
 * CurWeatherCard renders; a null hour leaves the card as it was.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.head.CurWeatherCard;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.view.weather.HourForecast;

public class WeatherHeadView extends BaseView {


    private CurWeatherCard headPresenter;

    public WeatherHeadView(@NonNull Context context) {
        super(context);
    }

    public WeatherHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_top_view, this);
        // Same dimension that WeatherInfoView uses when adding this view. Params passed to addView
        // there replace the ones set here.
        int headHeight = context.getResources().getDimensionPixelSize(R.dimen.weather_head_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headHeight);
        setLayoutParams(layoutParams);
    }

    public void bindHour(WeatherHour weatherHour, boolean isActive) {
        if (weatherHour == null) {
            return;
        }
        if (headPresenter == null) {
            headPresenter = new CurWeatherCard();
            headPresenter.bindViews(this);
        }
        // isActive is passed straight through to the card.
        headPresenter.updateWeather(buildHeadData(weatherHour), isActive);
    }

    private HourForecast buildHeadData(WeatherHour hour) {
        if (hour == null) {
            return null;
        }
        int icon = getIconRes(hour.getIconPhrase(), hour.getIsDaylight());
        // Example: a value of 21.6 becomes "22°".
        String main = Math.round(hour.getValue()) + "\u00b0";
        String desc = hour.getIconPhrase();
        // The phrase drives both the icon lookup and the description text.
        HourForecast hourForecast = new HourForecast(null, icon, main, desc);

        long dayMin = Math.round(hour.getDayMin());
        long dayMax = Math.round(hour.getDayMax());

        // The day's low and high, both rounded.
        hourForecast.dayMin = dayMin + "";
        hourForecast.dayMax = dayMax + "";
        return hourForecast;
    }


    /**
     * Icon lookup is delegated, with the third argument fixed to false.
     */
    private int getIconRes(String des, boolean isDaylight) {
        return WeatherManager.getIconForPhrase(des, isDaylight, false);
    }
}
