/*
 * Base request fields plus latitude and longitude, carried as strings rather than numbers.
 */
package com.solderio.vweather.ui.api.entry;

public class WeatherByGeo extends BaseParam {
    public String latitude;
    public String longitude;

}
