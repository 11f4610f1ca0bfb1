/*
 * Holds one city search result: administrative area, country, an identifying key and English name.
 * It has plain getters and setters with no checks, so any field may be null.
 */
package com.solderio.vweather.ui.api.bean.searchcity;

public class CityDataBean {
    /**
     * Field names start with capitals, unlike the setter parameters; serializers that map by field
     * name use these names as written.
     */
    private String AdministrativeArea;
    private String Country;
    private String Key;
    private String EnglishName;

    public String getAdministrativeArea() {
        return AdministrativeArea;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.AdministrativeArea = administrativeArea;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }

}
