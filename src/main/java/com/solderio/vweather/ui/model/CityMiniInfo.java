/*
 * Holds one city's identifiers and labels as a mutable bean: a nullable numeric _id, a name,
 * indexStr, a Key string and two region strings, each read and written through its own getter and
 * setter. @Keep makes code shrinking leave the class and its members in place under their own
 * names.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class CityMiniInfo {
    /**
     * Boxed Long, so it reads null until set, unlike a primitive that would read 0.
     */
    private Long _id;
    private String name;
    private String indexStr;
    /**
     * Field names here are capitalised while the accessors are getKey/setKey and so on, so
     * anything matching by field name sees Key and anything using bean accessors sees key.
     */
    private String Key;
    private String Country;
    private String AdministrativeArea;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getAdministrativeArea() {
        return AdministrativeArea;
    }

    public void setAdministrativeArea(String administrativeArea) {
        AdministrativeArea = administrativeArea;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    /**
     * Parameters run AdministrativeArea, Country, Key, the reverse of the field order; all are
     * Strings, so a swapped argument compiles without error.
     */
    public CityMiniInfo(Long _id, String name, String indexStr, String AdministrativeArea,
                        String Country, String Key) {
        this._id = _id;
        this.name = name;
        this.indexStr = indexStr;
        this.AdministrativeArea = AdministrativeArea;
        this.Country = Country;
        this.Key = Key;
    }

    public CityMiniInfo() {
    }
}
