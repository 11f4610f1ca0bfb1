/*
 * Base request fields plus the city name text to search for.
 */
package com.solderio.vweather.ui.api.entry;

public class SearchCity extends BaseParam {
    public String CityName;

}
