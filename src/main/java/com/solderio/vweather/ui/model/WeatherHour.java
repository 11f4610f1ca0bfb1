/*
 * Stores one hour's weather for a city as a mutable bean: a reading held as a float value, a unit
 * string and an int unit type, a daylight flag, an icon phrase, the time as both a long epoch
 * value and a string, the day's low and high as floats, and a run of further readings kept as
 * Strings, several paired with a separate unit String. Every field has a plain getter and setter;
 * nothing is converted, computed or checked. @Keep makes code shrinking leave the class and its
 * members in place under their own names.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class WeatherHour {


    private Long _id;


    /**
     * The accessors are getIsDaylight/setIsDaylight rather than isDaylight, so bean tooling sees a
     * property named isDaylight; a new instance reads false.
     */
    private boolean IsDaylight;

    private String IconPhrase;
    /**
     * UnitType, Unit and Value describe one reading but are set independently, so updating the
     * value alone leaves the old unit in place.
     */
    private int UnitType;
    private String Unit;
    private float Value;
    private long EpochDateTime;

    private String DateTime;

    private long saveTime;
    private long cityID;

    /**
     * Floats that default to 0.0, so an hour with no day range set reads a low and high of 0.
     */
    private float dayMin;
    private float dayMax;


    /**
     * Kept as Strings, so no number checks or arithmetic happen here; Rain, Visibility and
     * DewPoint each have a companion _UNIT String that is set separately and can drift out of
     * step.
     */
    private String Humidity;
    private String UVIndex;
    private String Rain;
    private String Rain_UNIT;
    private String Visibility;
    private String Visibility_UNIT;
    private String DewPoint;
    private String DewPoint_UNIT;
    private String Precipitation;
    private String Wind_Uint;
    private String Wind_SPEED;
    private String Wind_direction;


    public String getWind_direction() {
        return Wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        Wind_direction = wind_direction;
    }

    public String getWind_SPEED() {
        return Wind_SPEED;
    }

    public void setWind_SPEED(String wind_SPEED) {
        Wind_SPEED = wind_SPEED;
    }

    public String getWind_Uint() {
        return Wind_Uint;
    }

    public void setWind_Uint(String wind_Uint) {
        Wind_Uint = wind_Uint;
    }

    public String getPrecipitation() {
        return Precipitation;
    }

    public void setPrecipitation(String precipitation) {
        Precipitation = precipitation;
    }

    public String getDewPoint_UNIT() {
        return DewPoint_UNIT;
    }

    public void setDewPoint_UNIT(String dewPoint_UNIT) {
        DewPoint_UNIT = dewPoint_UNIT;
    }

    public String getDewPoint() {
        return DewPoint;
    }

    public void setDewPoint(String dewPoint) {
        DewPoint = dewPoint;
    }

    public String getVisibility_UNIT() {
        return Visibility_UNIT;
    }

    public void setVisibility_UNIT(String visibility_UNIT) {
        Visibility_UNIT = visibility_UNIT;
    }

    public String getVisibility() {
        return Visibility;
    }

    public void setVisibility(String visibility) {
        Visibility = visibility;
    }

    public String getRain_UNIT() {
        return Rain_UNIT;
    }

    public void setRain_UNIT(String rain_UNIT) {
        Rain_UNIT = rain_UNIT;
    }

    public String getRain() {
        return Rain;
    }

    public void setRain(String rain) {
        Rain = rain;
    }

    public String getUVIndex() {
        return UVIndex;
    }

    public void setUVIndex(String UVIndex) {
        this.UVIndex = UVIndex;
    }

    public String getHumidity() {
        return Humidity;
    }

    public void setHumidity(String humidity) {
        Humidity = humidity;
    }


    public float getDayMax() {
        return dayMax;
    }

    public void setDayMax(float dayMax) {
        this.dayMax = dayMax;
    }

    public float getDayMin() {
        return dayMin;
    }

    public void setDayMin(float dayMin) {
        this.dayMin = dayMin;
    }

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

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public boolean getIsDaylight() {
        return IsDaylight;
    }

    public void setIsDaylight(boolean isDaylight) {
        IsDaylight = isDaylight;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        IconPhrase = iconPhrase;
    }

    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public void setEpochDateTime(long epochDateTime) {
        EpochDateTime = epochDateTime;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        Value = value;
    }

    public int getUnitType() {
        return UnitType;
    }

    public void setUnitType(int unitType) {
        UnitType = unitType;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    /**
     * Takes 24 arguments in an order unlike the field order: Value comes before Unit, IconPhrase
     * and DateTime flank the IsDaylight boolean, and the last twelve are all Strings, so two
     * swapped arguments in that run compile and land in the wrong fields.
     */
    public WeatherHour(Long _id, int UnitType, float Value, String Unit, long EpochDateTime,
                       String IconPhrase, boolean IsDaylight, String DateTime, long saveTime,
                       long cityID, float dayMin, float dayMax, String Humidity, String UVIndex, String Rain,
                       String Rain_UNIT, String Visibility, String Visibility_UNIT, String DewPoint,
                       String DewPoint_UNIT, String Precipitation, String Wind_Uint, String Wind_SPEED,
                       String Wind_direction) {
        this._id = _id;
        this.UnitType = UnitType;
        this.Value = Value;
        this.Unit = Unit;
        this.EpochDateTime = EpochDateTime;
        this.IconPhrase = IconPhrase;
        this.IsDaylight = IsDaylight;
        this.DateTime = DateTime;
        this.saveTime = saveTime;
        this.cityID = cityID;
        this.dayMin = dayMin;
        this.dayMax = dayMax;
        this.Humidity = Humidity;
        this.UVIndex = UVIndex;
        this.Rain = Rain;
        this.Rain_UNIT = Rain_UNIT;
        this.Visibility = Visibility;
        this.Visibility_UNIT = Visibility_UNIT;
        this.DewPoint = DewPoint;
        this.DewPoint_UNIT = DewPoint_UNIT;
        this.Precipitation = Precipitation;
        this.Wind_Uint = Wind_Uint;
        this.Wind_SPEED = Wind_SPEED;
        this.Wind_direction = Wind_direction;
    }

    /**
     * Leaves references null, numbers 0 and IsDaylight false until the setters run.
     */
    public WeatherHour() {
    }


}
