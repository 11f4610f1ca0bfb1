/*
 * Stores one day's forecast for a city as a mutable bean: a low and a high, each kept as a float
 * value with its own unit string and int unit type, plus an epoch date, a date string, an icon
 * number with its phrase, a save time and the numeric cityID. Every field has a plain getter and
 * setter and nothing is computed or checked. @Keep makes code shrinking leave the class and its
 * members in place under their own names.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class WeatherDay {

    private Long _id;
    /**
     * min_ and max_ each form a triple of unit type, value and unit; the three are set separately,
     * so nothing keeps a value and its unit in step.
     */
    private int min_UnitType;
    private float min_Value;

    private String min_Unit;

    private int max_UnitType;

    private float max_Value;
    private String max_Unit;


    /**
     * A long, as is saveTime, while the matching Date is a String; the two are set independently.
     */
    private long EpochDate;

    private String IconPhrase;
    private int Icon;

    private String Date;

    private long saveTime;
    /**
     * Primitive long, so an unset city reads 0 rather than null, unlike the boxed _id.
     */
    private long cityID;


    public long getCityID() {
        return cityID;
    }

    public void setCityID(long cityID) {
        this.cityID = cityID;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        IconPhrase = iconPhrase;
    }


    public long getEpochDate() {
        return EpochDate;
    }

    public void setEpochDate(long epochDate) {
        EpochDate = epochDate;
    }


    public String getMax_Unit() {
        return max_Unit;
    }

    public void setMax_Unit(String max_Unit) {
        this.max_Unit = max_Unit;
    }

    public float getMax_Value() {
        return max_Value;
    }

    public void setMax_Value(float max_Value) {
        this.max_Value = max_Value;
    }

    public int getMax_UnitType() {
        return max_UnitType;
    }

    public void setMax_UnitType(int max_UnitType) {
        this.max_UnitType = max_UnitType;
    }

    public String getMin_Unit() {
        return min_Unit;
    }

    public void setMin_Unit(String min_Unit) {
        this.min_Unit = min_Unit;
    }

    public float getMin_Value() {
        return min_Value;
    }

    public void setMin_Value(float min_Value) {
        this.min_Value = min_Value;
    }

    public int getMin_UnitType() {
        return min_UnitType;
    }

    public void setMin_UnitType(int min_UnitType) {
        this.min_UnitType = min_UnitType;
    }




    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Parameters follow the field declaration order; min_Value and max_Value are both floats, so
     * swapping them compiles without complaint.
     */
    public WeatherDay(Long _id, int min_UnitType, float min_Value, String min_Unit, int max_UnitType,
                      float max_Value, String max_Unit, long EpochDate, String IconPhrase, int Icon,
                      String Date, long saveTime, long cityID) {
        this._id = _id;
        this.min_UnitType = min_UnitType;
        this.min_Value = min_Value;
        this.min_Unit = min_Unit;
        this.max_UnitType = max_UnitType;
        this.max_Value = max_Value;
        this.max_Unit = max_Unit;
        this.EpochDate = EpochDate;
        this.IconPhrase = IconPhrase;
        this.Icon = Icon;
        this.Date = Date;
        this.saveTime = saveTime;
        this.cityID = cityID;
    }

    public WeatherDay() {
    }
}
