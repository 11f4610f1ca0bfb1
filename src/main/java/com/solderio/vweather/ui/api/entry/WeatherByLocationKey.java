/*
 * Base request fields plus the location key whose weather is requested.
 */
package com.solderio.vweather.ui.api.entry;

public class WeatherByLocationKey extends BaseParam {
    public String LocationKey;

}
