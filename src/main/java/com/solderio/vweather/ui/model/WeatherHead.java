/*
 * Stores one dated notice for a city: a category, a severity number, a text, start and end times
 * each held as both a long epoch value and a date string, a LocationKey string, and a numeric
 * cityID with a save time. The fields are declared after most of the accessors, but each is read
 * and written only through its own getter and setter. @Keep makes code shrinking leave the class
 * and its members in place under their own names.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class WeatherHead {


    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getSeverity() {
        return Severity;
    }

    public void setSeverity(int severity) {
        Severity = severity;
    }

    public long getEffectiveEpochDate() {
        return EffectiveEpochDate;
    }

    public void setEffectiveEpochDate(long effectiveEpochDate) {
        EffectiveEpochDate = effectiveEpochDate;
    }

    public long getEndEpochDate() {
        return EndEpochDate;
    }

    public void setEndEpochDate(long endEpochDate) {
        EndEpochDate = endEpochDate;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getLocationKey() {
        return LocationKey;
    }

    public void setLocationKey(String locationKey) {
        LocationKey = locationKey;
    }

    /**
     * Boxed Long, so it reads null until set, while saveTime and cityID below read 0.
     */
    private Long _id;

    private long EffectiveEpochDate;  //生效开始时间
    private long EndEpochDate; //结束时间
    private int Severity;
    private String Text;
    private String EndDate;
    private String EffectiveDate;  //生效时间
    private String Category;
    /**
     * A String key kept alongside the numeric cityID; both are set separately and nothing here
     * ties one to the other.
     */
    private String LocationKey;  //城市对应的id

    private long saveTime;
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

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    /**
     * Parameter order differs from field order: Category comes first and _id ninth, and Text,
     * EndDate, EffectiveDate and LocationKey are consecutive Strings, so swapped arguments compile
     * without error.
     */
    public WeatherHead(String Category, long EndEpochDate, long EffectiveEpochDate, int Severity,
                       String Text, String EndDate, String EffectiveDate, String LocationKey,
                       Long _id, long saveTime, long cityID) {
        this.Category = Category;
        this.EndEpochDate = EndEpochDate;
        this.EffectiveEpochDate = EffectiveEpochDate;
        this.Severity = Severity;
        this.Text = Text;
        this.EndDate = EndDate;
        this.EffectiveDate = EffectiveDate;
        this.LocationKey = LocationKey;
        this._id = _id;
        this.saveTime = saveTime;
        this.cityID = cityID;
    }

    public WeatherHead() {
    }

}
