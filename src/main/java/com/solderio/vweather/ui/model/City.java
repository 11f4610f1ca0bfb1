/*
 * Plain data holder for one city row: its name, country, province, coordinates, kind and location
 * id, each read and written through a getter and setter pair. A row is either built whole by the
 * eight-argument constructor or built empty and then filled through the setters.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class City {
    /**
     * Boxed Long, so it stays null until the row is inserted.
     */
    private Long _id;
    private String cityName;
    private String country;
    private String province;
    /**
     * Primitive doubles, so a new City has 0 for both coordinates.
     */
    private double longitude;
    private double latitude;
    /**
     * 0 for the located city, 1 for a city added by the user.
     */
    private int type;
    private String locationID;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     * Arguments follow the column order of CityDao.
     */
    public City(Long _id, String cityName, String country, String province, double longitude,
                double latitude, int type, String locationID) {
        // Stores every argument as given, with no checks; passing null for _id gives the same
        // not-yet-inserted state as the empty constructor.
        this._id = _id;
        this.cityName = cityName;
        this.country = country;
        this.province = province;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
        this.locationID = locationID;
    }

    /**
     * Leaves _id and every string null and longitude, latitude and type at 0, so until setType(1)
     * is called the city reads as the located city.
     */
    public City() {
    }
}
