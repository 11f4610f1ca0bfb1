/*
 * Holds one weather response: a headline, a list of hourly forecast entries and a list of daily
 * forecasts, each kept in a plain field behind a getter and setter.
 */
package com.solderio.vweather.ui.api.bean;

import java.util.List;

public class AllDataBean {

    private HeadlineBean Headline;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it show
     * up here.
     */
    private List<TwentyFourHoursForecastsBean> TwentyFourHoursForecasts;
    private List<DailyForecastsBean> DailyForecasts;

    public HeadlineBean getHeadline() {
        return Headline;
    }

    public void setHeadline(HeadlineBean Headline) {
        this.Headline = Headline;
    }

    public List<TwentyFourHoursForecastsBean> getTwentyFourHoursForecasts() {
        return TwentyFourHoursForecasts;
    }

    public void setTwentyFourHoursForecasts(List<TwentyFourHoursForecastsBean> TwentyFourHoursForecasts) {
        this.TwentyFourHoursForecasts = TwentyFourHoursForecasts;
    }

    public List<DailyForecastsBean> getDailyForecasts() {
        return DailyForecasts;
    }

    public void setDailyForecasts(List<DailyForecastsBean> DailyForecasts) {
        this.DailyForecasts = DailyForecasts;
    }


}
