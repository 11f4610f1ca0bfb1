/*
 * Plain data holder for the current-weather summary of one city: its name, weather text, icon type
 * and phrase, city type, a key and a selection flag, each behind a getter and setter pair. Because
 * it is keyed by the City row id, there is at most one such row per city. A row is built whole by
 * the eight-argument constructor or built empty and filled through the setters.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class CityCurWeather {
    /**
     * The City row id, also this row's key.
     */
    private Long cityId;
    private String cityName;
    /**
     * Not filled when saved: loadCurrentWeathers builds it from the first day row.
     */
    private String weather;
    private int weatherIconType;
    private String iconPhrase;
    /**
     * The City type: 0 for the located city, 1 for a city added by the user.
     */
    private int type;
    private String key;
    private int isSelected;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getWeatherIconType() {
        return weatherIconType;
    }

    public void setWeatherIconType(int weatherIconType) {
        this.weatherIconType = weatherIconType;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Arguments follow the column order of CityCurWeatherDao.
     */
    public CityCurWeather(Long cityId, String cityName, String weather, int weatherIconType,
                          String iconPhrase, int type, String key, int isSelected) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.weather = weather;
        this.weatherIconType = weatherIconType;
        this.iconPhrase = iconPhrase;
        this.type = type;
        this.key = key;
        this.isSelected = isSelected;
    }

    /**
     * Leaves cityId and every string null and the three ints at 0, so type 0 marks it as the
     * located city until it is set.
     */
    public CityCurWeather() {
    }
}
