/*
 * One day's forecast entry: a minimum and maximum temperature pair, the day's icon data, and the
 * date both as a string and as an epoch number.
 */
package com.solderio.vweather.ui.api.bean;

public class DailyForecastsBean {

    private TemperatureBeanX Temperature;

    private long EpochDate;
    private String Date;

    private DayBean Day;

    public TemperatureBeanX getTemperature() {
        return Temperature;
    }

    public void setTemperature(TemperatureBeanX Temperature) {
        this.Temperature = Temperature;
    }

    public long getEpochDate() {
        return EpochDate;
    }

    /**
     * Takes an int and widens it into the long field, so it can only store values within int
     * range.
     */
    public void setEpochDate(int EpochDate) {
        this.EpochDate = EpochDate;
    }

    public DayBean getDay() {
        return Day;
    }

    public void setDay(DayBean Day) {
        this.Day = Day;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }


}
