/*
 * Holds one day's forecast: display strings for the date, temperature and description, plus the
 * drawable resource id of its icon.
 */
package com.solderio.vweather.ui.view.weather;

public class DayForecast {


    public String date;
    public int iconRes;
    public String temp;
    public String desc;

    public DayForecast(String date, int iconRes, String temp, String desc) {
        this.date = date;
        this.iconRes = iconRes;
        this.temp = temp;
        this.desc = desc;
    }
}
