package com.solderio.vweather.ui.api.bean;

public class LocalSourceBean {

    private int Id;
    private String Name;
    private String WeatherCode;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getWeatherCode() {
        return WeatherCode;
    }
}
