/*
 * Groups one city's weather: a current WeatherHour, an earlier WeatherHour, a list of hourly
 * entries and a list of daily entries, plus a cityId and cityType. Unlike the entries it wraps, it
 * carries no @Keep and no _id, and every accessor simply stores or returns the reference it holds.
 */
package com.solderio.vweather.ui.model;

import java.util.List;

public class WeatherForecast {

    private WeatherHour currentHour;
    private List<WeatherHour> hourlyList;  // 近期的小时天气
    private List<WeatherDay> dailyList; // 近期的天气
    private WeatherHour previousHour;  // 前一时刻的天气数据


    /**
     * Primitive fields, so a forecast from either constructor reads 0 here until the setters run.
     */
    private long cityId;
    private int cityType;


    public WeatherForecast() {
    }

    /**
     * Stores the list references as passed, so later changes to those lists show here. cityId
     * and cityType stay 0.
     */
    public WeatherForecast(WeatherHour currentHour,
                           List<WeatherHour> hourlyList,
                           List<WeatherDay> dailyList,
                           WeatherHour previousHour) {
        this.currentHour = currentHour;
        this.hourlyList = hourlyList;
        this.dailyList = dailyList;
        this.previousHour = previousHour;
    }

    public WeatherHour getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(WeatherHour currentHour) {
        this.currentHour = currentHour;
    }



    /**
     * Returns the stored list itself, so a caller that modifies it changes this forecast's
     * contents; it is null if never set.
     */
    public List<WeatherHour> getHourlyList() {
        return hourlyList;
    }

    /**
     * Stores the reference as given, without copying, so the caller and this forecast share one
     * list.
     */
    public void setHourlyList(List<WeatherHour> hourlyList) {
        this.hourlyList = hourlyList;
    }

    public List<WeatherDay> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<WeatherDay> dailyList) {
        this.dailyList = dailyList;
    }

    public WeatherHour getPreviousHour() {
        return previousHour;
    }

    public void setPreviousHour(WeatherHour previousHour) {
        this.previousHour = previousHour;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public int getCityType() {
        return cityType;
    }
}
