/*
 * Holds one hour's forecast, read by HourView, together with optional styling values. The public
 * fields and their getters and setters share the same storage. Any styling field that is never set
 * stays 0 or null.
 */
package com.solderio.vweather.ui.view.weather;

import android.graphics.Typeface;

public class HourForecast {

    public String time;
    public int iconRes;
    public String temp;
    public String phrase;
    /**
     * Like gravity, typeface, textSize and textColor, this is set only through its setter or by
     * direct field access; no constructor sets it.
     */
    public int iconSize;
    public int gravity;
    public Typeface typeface;
    public float textSize;
    public int textColor;
    /**
     * Neither constructor sets dayMax or dayMin, so they stay null unless assigned directly.
     */
    public String dayMax;
    public String dayMin;

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public HourForecast(String time, int iconRes, String temp, String phrase) {
        this.time = time;
        this.iconRes = iconRes;
        this.temp = temp;
        this.phrase = phrase;
    }

    /**
     * Leaves phrase null; the four-argument constructor is the only one that sets it.
     */
    public HourForecast(String time, int iconRes, String temp){
        this.time = time;
        this.iconRes = iconRes;
        this.temp = temp;
    }
}
