/*
 * Eight constants naming weather kinds, with no fields or methods.
 */
package com.solderio.vweather.effect.weather;

/**
 * 目前已有的天气效果
 */
public enum WeatherType {
    CLOUDY, FOGGY, HAZY, RAINY, SNOWY, SUNNY, THUMDER, WINDY
}
