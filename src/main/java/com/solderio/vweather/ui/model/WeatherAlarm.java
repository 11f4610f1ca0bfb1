/*
 * Stores one alarm entry tied to a city by a numeric cityId, with a save time, a date string, an
 * int EpochDate, an AlarmType string and a flag for whether it has been notified. @Keep makes code
 * shrinking leave the class and its members in place under their own names.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class WeatherAlarm {
    private Long _id;
    private long cityId;
    private long saveTime;
    private String Date;
    private int EpochDate;
    private String AlarmType;  //类型

    //是否已经通知了
    private boolean isNotied = false;


    /**
     * Named getIsNotied rather than isNotied, so bean tooling sees a property called isNotied.
     */
    public boolean getIsNotied() {
        return this.isNotied;
    }

    public void setIsNotied(boolean isNotied) {
        this.isNotied = isNotied;
    }

    public String getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }

    public int getEpochDate() {
        return EpochDate;
    }

    public void setEpochDate(int epochDate) {
        EpochDate = epochDate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    /**
     * The last parameter overrides the field's false initial value; the empty constructor keeps it
     * false.
     */
    public WeatherAlarm(Long _id, long cityId, long saveTime, String Date, int EpochDate,
                        String AlarmType, boolean isNotied) {
        this._id = _id;
        this.cityId = cityId;
        this.saveTime = saveTime;
        this.Date = Date;
        this.EpochDate = EpochDate;
        this.AlarmType = AlarmType;
        this.isNotied = isNotied;
    }

    public WeatherAlarm() {
    }
}
