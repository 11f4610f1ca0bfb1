package com.solderio.vweather.ui.model;

public class LocationItem {
    public String value;
    public String label;
    /**
     * Plain int, so an unset iconResId reads 0, not null.
     */
    public int iconResId;  //id
}
