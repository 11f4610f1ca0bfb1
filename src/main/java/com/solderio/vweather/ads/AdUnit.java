package com.solderio.vweather.ads;

/**
 * One ad unit from the ad-list service (AdApi.requestAdUnits), read by Gson. adId is the admob
 * unit id, appId the admob app id; status 0 means usable. Native ads match a unit by locationId,
 * interstitials by typeId.
 */
public class AdUnit {
    private int locationId;
    private int typeId;
    private int status;
    private String adId;
    private String appId;

    public int getLocationId() {
        return locationId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getStatus() {
        return status;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        return appId;
    }
}
