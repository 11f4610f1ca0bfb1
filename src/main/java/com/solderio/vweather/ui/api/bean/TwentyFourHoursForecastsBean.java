/*
 * One hourly forecast entry. It holds the time as a string and as an epoch number, a daylight flag
 * and an icon phrase. Precipitation probability, relative humidity and UV index are kept as
 * strings, and rain, visibility, dew point, wind and temperature are nested objects. Fields are
 * plain with getters and setters, and the daylight flag and the epoch time each have two accessor
 * pairs over the same field.
 */
package com.solderio.vweather.ui.api.bean;

import com.solderio.vweather.ui.api.bean.des.DewPointBean;
import com.solderio.vweather.ui.api.bean.des.RainBean;
import com.solderio.vweather.ui.api.bean.des.VisibilityBean;
import com.solderio.vweather.ui.api.bean.des.WindBean;

public class TwentyFourHoursForecastsBean {

    private String DateTime;
    private long EpochDateTime;
    private boolean IsDaylight;
    /**
     * Kept as a string, like humidity and UV index below, so callers must parse it before doing
     * arithmetic; it stays null until set.
     */
    private String PrecipitationProbability;
    private String IconPhrase;
    private String RelativeHumidity;
    private String UVIndex;
    private RainBean Rain;
    private VisibilityBean Visibility;
    private DewPointBean DewPoint;
    private WindBean Wind;
    /**
     * Uses TemperatureBean, whose getValueAndUnit gives the truncated degree string for display.
     */
    private TemperatureBean Temperature;

    public TemperatureBean getTemperature() {
        return Temperature;
    }

    public void setTemperature(TemperatureBean Temperature) {
        this.Temperature = Temperature;
    }

    public long getEpochDateTime() {
        return EpochDateTime;
    }

    /**
     * This int overload widens into the long field. The long overload further down is picked for
     * long arguments, such as 3000000000L.
     */
    public void setEpochDateTime(int EpochDateTime) {
        this.EpochDateTime = EpochDateTime;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String IconPhrase) {
        this.IconPhrase = IconPhrase;
    }

    /**
     * isIsDaylight and isDaylight read the same field, and setIsDaylight and setDaylight write it,
     * so a value set through one pair shows through the other.
     */
    public boolean isIsDaylight() {
        return IsDaylight;
    }

    public void setIsDaylight(boolean IsDaylight) {
        this.IsDaylight = IsDaylight;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public void setEpochDateTime(long epochDateTime) {
        EpochDateTime = epochDateTime;
    }

    public boolean isDaylight() {
        return IsDaylight;
    }

    public void setDaylight(boolean daylight) {
        IsDaylight = daylight;
    }

    public String getRelativeHumidity() {
        return RelativeHumidity;
    }

    public void setRelativeHumidity(String relativeHumidity) {
        RelativeHumidity = relativeHumidity;
    }

    public String getUVIndex() {
        return UVIndex;
    }

    public void setUVIndex(String UVIndex) {
        this.UVIndex = UVIndex;
    }

    public RainBean getRain() {
        return Rain;
    }

    public void setRain(RainBean rain) {
        Rain = rain;
    }

    public VisibilityBean getVisibility() {
        return Visibility;
    }

    public void setVisibility(VisibilityBean visibility) {
        Visibility = visibility;
    }

    public DewPointBean getDewPoint() {
        return DewPoint;
    }

    public void setDewPoint(DewPointBean dewPoint) {
        DewPoint = dewPoint;
    }

    public String getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public void setPrecipitationProbability(String precipitationProbability) {
        PrecipitationProbability = precipitationProbability;
    }

    public WindBean getWind() {
        return Wind;
    }

    public void setWind(WindBean wind) {
        Wind = wind;
    }
}
