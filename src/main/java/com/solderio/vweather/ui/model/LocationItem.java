package com.solderio.vweather.ui.model;

public class LocationItem {
    public String name;
    public String region;
    /**
     * Plain int, so an unset code reads 0, not null.
     */
    public int code;  //id
}
