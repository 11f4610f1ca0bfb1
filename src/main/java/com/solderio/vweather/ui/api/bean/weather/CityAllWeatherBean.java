/*
 * Weather response for one city: a result code string plus an AllDataBean payload.
 */
package com.solderio.vweather.ui.api.bean.weather;

import com.solderio.vweather.ui.api.bean.AllDataBean;

public class CityAllWeatherBean {

    private String Code;
    private AllDataBean Data;

    public String getCode() {
        return Code;
    }

    public AllDataBean getData() {
        return Data;
    }
}
