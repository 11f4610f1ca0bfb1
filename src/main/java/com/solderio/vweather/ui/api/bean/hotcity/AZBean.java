/*
 * One hot city in a letter group: its key and its display name.
 */
package com.solderio.vweather.ui.api.bean.hotcity;

public class AZBean {

    private String Key;
    private String Name;

    public String getKey() {
        return Key;
    }

    public String getName() {
        return Name;
    }
}
