/*
 * Single no-argument callback that WeatherInfoView2 forwards refresh requests through.
 */
package com.solderio.vweather.effect;

public interface RefreshListener {

    void onRefresh();
}
